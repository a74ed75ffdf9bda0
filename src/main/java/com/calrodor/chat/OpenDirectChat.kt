/*
 * Opens a direct chat with the FriendItem given at call time, via ChatViewModel.openDirectChat.
 */
package com.calrodor.chat

import com.calrodor.chat.data.model.FriendItem
import com.calrodor.chat.ui.viewmodel.ChatViewModel

class OpenDirectChat(private val viewModel: ChatViewModel) : (FriendItem) -> Unit {
    override fun invoke(friend: FriendItem) = viewModel.openDirectChat(friend)
}
