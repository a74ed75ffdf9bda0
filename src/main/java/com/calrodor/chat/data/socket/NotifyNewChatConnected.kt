/*
 * Emits a system chat message announcing a new chat partner and inviting a greeting.
 */
package com.calrodor.chat.data.socket

import com.calrodor.chat.data.model.ChatMessage

@Suppress("FunctionName")
suspend fun notifyNewChatConnected(manager: SocketManager) {
    manager._messages.emit(ChatMessage(text = "Kamu terhubung dengan teman chat baru! Ucapkan salam.", isSystem = true))
}
