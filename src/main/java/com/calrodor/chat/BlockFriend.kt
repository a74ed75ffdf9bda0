/*
 * Captures one FriendItem at construction, so a no-argument callback can block that friend's
 * userId with isFriend set to true.
 */
package com.calrodor.chat

import com.calrodor.chat.data.model.FriendItem
import com.calrodor.chat.ui.viewmodel.ChatViewModel

class BlockFriend(
    private val viewModel: ChatViewModel,
    private val friend: FriendItem
) : () -> Unit {
    // The reason is left at its default value.
    override fun invoke() = viewModel.blockUser(friend.userId, isFriend = true)
}
