/*
 * Accepts a friend request by passing its requestId, its fromUserId and true to
 * ChatViewModel.respondFriendRequest.
 */
package com.calrodor.chat

import com.calrodor.chat.data.model.FriendRequestItem
import com.calrodor.chat.ui.viewmodel.ChatViewModel

class RespondAcceptFriendRequest(private val viewModel: ChatViewModel) : (FriendRequestItem) -> Unit {
    override fun invoke(req: FriendRequestItem) = viewModel.respondFriendRequest(req.requestId, req.fromUserId, true)
}
