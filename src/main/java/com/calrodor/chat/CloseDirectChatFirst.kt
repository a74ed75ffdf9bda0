/*
 * Wraps ChatViewModel.closeDirectChat as a no-argument function value for UI callbacks.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

class CloseDirectChatFirst(private val viewModel: ChatViewModel) : () -> Unit {
    override fun invoke() = viewModel.closeDirectChat()
}
