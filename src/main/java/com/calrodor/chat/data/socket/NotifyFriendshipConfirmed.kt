/*
 * Posts a congratulatory system chat message, then a short friend-event notice, in that order,
 * through the manager's flows.
 */
package com.calrodor.chat.data.socket

import com.calrodor.chat.data.model.ChatMessage

@Suppress("FunctionName")
suspend fun notifyFriendshipConfirmed(manager: SocketManager) {
    manager._messages.emit(ChatMessage(text = "🎉 Selamat! Kalian berdua sekarang telah berteman resmi dan tersimpan di Daftar Teman.", isSystem = true))
    manager._friendEventNotification.emit("Kalian sekarang berteman!")
}
