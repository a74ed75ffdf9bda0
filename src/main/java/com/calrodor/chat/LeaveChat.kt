/*
 * Callable object that makes the view model leave the current chat on each call.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

internal class LeaveChat(
    private val viewModel: ChatViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.leaveChat()
    }
}
