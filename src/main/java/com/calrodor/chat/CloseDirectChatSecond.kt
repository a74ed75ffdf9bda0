/*
 * Behaves exactly like CloseDirectChatFirst: invoking it calls ChatViewModel.closeDirectChat.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

class CloseDirectChatSecond(private val viewModel: ChatViewModel) : () -> Unit {
    override fun invoke() = viewModel.closeDirectChat()
}
