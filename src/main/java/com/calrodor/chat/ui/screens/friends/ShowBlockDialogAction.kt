/*
 * Closes the menu and then opens the block dialog, updating both shared visibility states.
 */
package com.calrodor.chat.ui.screens.friends

import androidx.compose.runtime.MutableState

internal class ShowBlockDialogAction(
    private val showMenu: MutableState<Boolean>,
    private val showBlockDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMenu.value = false
        showBlockDialog.value = true
    }
}
