/*
 * Supplies a friend request's requestId as the key of its lazy list item.
 */
package com.calrodor.chat.ui.screens.friends

import com.calrodor.chat.data.model.FriendRequestItem

private object RequestIdKey : (FriendRequestItem) -> Any? {
    override fun invoke(item: FriendRequestItem): Any? = item.requestId
}
