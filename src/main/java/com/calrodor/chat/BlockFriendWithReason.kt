/*
 * Works like BlockFriend, but the reason is supplied at call time and true is passed positionally
 * as the third argument.
 */
package com.calrodor.chat

import com.calrodor.chat.data.model.FriendItem
import com.calrodor.chat.ui.viewmodel.ChatViewModel

class BlockFriendWithReason(
    private val viewModel: ChatViewModel,
    private val friend: FriendItem
) : (String) -> Unit {
    override fun invoke(reason: String) = viewModel.blockUser(friend.userId, reason, true)
}
