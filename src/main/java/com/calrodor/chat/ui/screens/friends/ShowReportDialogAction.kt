/*
 * Closes the menu and then opens the report dialog, updating both shared visibility states.
 */
package com.calrodor.chat.ui.screens.friends

import androidx.compose.runtime.MutableState

internal class ShowReportDialogAction(
    private val showMenu: MutableState<Boolean>,
    private val showReportDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMenu.value = false
        showReportDialog.value = true
    }
}
