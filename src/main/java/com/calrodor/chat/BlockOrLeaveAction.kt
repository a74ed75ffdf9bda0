/*
 * Blocks the matched partner when there is one, and otherwise leaves the chat.
 */
package com.calrodor.chat

import androidx.compose.runtime.State
import com.calrodor.chat.data.model.MatchingState
import com.calrodor.chat.ui.viewmodel.ChatViewModel

private class BlockOrLeaveAction(
    private val viewModel: ChatViewModel,
    private val matchingState: State<MatchingState>
) : () -> Unit {
    override fun invoke() {
        // The state is read when the action runs, not when it is built. Any state other than
        // Matched makes the action fall back to leaveChat.
        val profile = (matchingState.value as? MatchingState.Matched)?.partner
        if (profile != null) {
            viewModel.blockUser(profile.id)
        } else {
            viewModel.leaveChat()
        }
    }
}
