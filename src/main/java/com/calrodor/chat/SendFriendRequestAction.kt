/*
 * Click action that asks ChatViewModel to send a friend request from within the chat.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

private class SendFriendRequestAction(
    private val viewModel: ChatViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.sendChatFriendRequest()
    }
}
