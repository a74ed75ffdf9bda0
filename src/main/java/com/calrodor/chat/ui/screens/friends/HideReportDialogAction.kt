/*
 * Closes the report dialog by setting its shared visibility flag to false.
 */
package com.calrodor.chat.ui.screens.friends

import androidx.compose.runtime.MutableState

internal class HideReportDialogAction(
    private val showReportDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showReportDialog.value = false
    }
}
