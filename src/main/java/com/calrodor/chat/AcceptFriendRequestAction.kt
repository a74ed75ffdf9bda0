/*
 * Click action that asks ChatViewModel to accept a friend request from within the chat.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

private class AcceptFriendRequestAction(
    private val viewModel: ChatViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.acceptChatFriendRequest()
    }
}
