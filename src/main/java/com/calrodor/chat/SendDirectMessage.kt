/*
 * Forwards typed text to ChatViewModel.sendDirectMessage, for use wherever a (String) -> Unit
 * callback is expected.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

class SendDirectMessage(private val viewModel: ChatViewModel) : (String) -> Unit {
    override fun invoke(text: String) = viewModel.sendDirectMessage(text)
}
