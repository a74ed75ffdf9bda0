/*
 * Rejects a friend request: it makes the same call as the accept handler, but with false as the
 * last argument.
 */
package com.calrodor.chat

import com.calrodor.chat.data.model.FriendRequestItem
import com.calrodor.chat.ui.viewmodel.ChatViewModel

class RespondRejectFriendRequest(private val viewModel: ChatViewModel) : (FriendRequestItem) -> Unit {
    override fun invoke(req: FriendRequestItem) = viewModel.respondFriendRequest(req.requestId, req.fromUserId, false)
}
