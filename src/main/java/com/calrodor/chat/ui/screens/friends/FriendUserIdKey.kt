/*
 * Supplies a friend's userId as the key of its lazy list item.
 */
package com.calrodor.chat.ui.screens.friends

import com.calrodor.chat.data.model.FriendItem

private object FriendUserIdKey : (FriendItem) -> Any? {
    override fun invoke(item: FriendItem): Any? = item.userId
}
