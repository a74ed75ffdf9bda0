/*
 * Closes the block dialog by setting its shared visibility flag to false.
 */
package com.calrodor.chat.ui.screens.friends

import androidx.compose.runtime.MutableState

internal class HideBlockDialogAction(
    private val showBlockDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showBlockDialog.value = false
    }
}
