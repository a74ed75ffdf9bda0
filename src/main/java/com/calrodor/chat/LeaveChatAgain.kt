/*
 * Makes the view model leave the chat, the same call that LeaveChat performs.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

internal class LeaveChatAgain(
    private val viewModel: ChatViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.leaveChat()
    }
}
