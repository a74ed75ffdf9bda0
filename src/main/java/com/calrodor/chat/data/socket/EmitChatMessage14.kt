/*
 * Passes a caller-built chat message unchanged into the manager's message stream.
 */
package com.calrodor.chat.data.socket

import com.calrodor.chat.data.model.ChatMessage

@Suppress("FunctionName")
suspend fun emitChatMessage14(manager: SocketManager, msg: ChatMessage) {
    manager._messages.emit(msg)
}
