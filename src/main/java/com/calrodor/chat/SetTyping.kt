/*
 * Passes the typing flag straight through to the view model on each call.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

internal class SetTyping(
    private val viewModel: ChatViewModel,
) : (Boolean) -> Unit {
    override fun invoke(isTyping: Boolean) {
        viewModel.setTyping(isTyping)
    }
}
