/*
 * Function object that sends a friend request to the target id with the given message through the
 * view model.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

internal class SendFriendRequest(
    private val viewModel: ChatViewModel,
) : (String, String) -> Unit {
    override fun invoke(targetId: String, msg: String) {
        viewModel.sendFriendRequest(targetId, msg)
    }
}
