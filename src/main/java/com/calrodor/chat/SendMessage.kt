/*
 * Forwards the text it is called with to the view model's send-message method.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

internal class SendMessage(
    private val viewModel: ChatViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.sendMessage(text)
    }
}
