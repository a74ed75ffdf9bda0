/*
 * Hides the block dialog before running the block callback, so the dialog stays hidden even if the
 * callback throws.
 */
package com.calrodor.chat.ui.screens.friends

import androidx.compose.runtime.MutableState

internal class BlockFriendAction(
    private val onBlockFriend: () -> Unit,
    private val showBlockDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showBlockDialog.value = false
        onBlockFriend()
    }
}
