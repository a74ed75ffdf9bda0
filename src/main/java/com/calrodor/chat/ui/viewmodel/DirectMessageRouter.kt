/*
 * Routes each incoming direct message into a per-friend history map keyed by the other
 * participant's id. When that friend's thread is open, it also republishes the friend's history;
 * messages for other friends are only stored.
 */
package com.calrodor.chat.ui.viewmodel

import com.calrodor.chat.data.model.DirectMessage

import kotlinx.coroutines.flow.FlowCollector

/**
 * Stores each direct message under the relevant friend id and refreshes the open thread if it matches.
 */
internal class DirectMessageRouter(val viewModel: ChatViewModel) : FlowCollector<DirectMessage> {
    override suspend fun emit(value: DirectMessage) {
        // For a message the user sent, the other party is the target, and for a received one it is
        // the sender. For example, isSelf true with targetUserId "b" is filed under "b".
        val targetFriendId = if (value.isSelf) value.targetUserId else value.senderId
        viewModel._directMessagesHistory[targetFriendId] = viewModel._directMessagesHistory[targetFriendId].orEmpty() + value
        if (viewModel._activeDirectFriend.value?.userId == targetFriendId) {
            // toList publishes a snapshot, so later adds to the stored history do not change the
            // published list.
            viewModel._directChatMessages.value = viewModel._directMessagesHistory[targetFriendId]?.toList() ?: emptyList()
        }
    }
}
