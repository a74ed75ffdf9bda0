/*
 * Emits a friend-event notice naming the request's fromLocation; the chat message stream is
 * untouched.
 */
package com.calrodor.chat.data.socket

import com.calrodor.chat.data.model.FriendRequestItem

@Suppress("FunctionName")
suspend fun notifyFriendRequest(manager: SocketManager, req: FriendRequestItem) {
    manager._friendEventNotification.emit("Permintaan pertemanan baru dari ${req.fromLocation}!")
}
