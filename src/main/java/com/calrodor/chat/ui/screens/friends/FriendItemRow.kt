/*
 * Renders one friend row in a lazy list by fetching the friend at the given index and handing it
 * to FriendChatRow.
 */
package com.calrodor.chat.ui.screens.friends

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.calrodor.chat.data.model.FriendItem

private class FriendItemRow(
    private val items: List<FriendItem>,
    private val onFriendClick: (FriendItem) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val friend = items[index]
        // The click lambda captures this friend, so a tap reports that friend.
        FriendChatRow(
            friend = friend,
            onClick = { onFriendClick(friend) },
        )
    }
}
