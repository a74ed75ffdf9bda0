/*
 * Wraps text as a system chat message, then emits it on the message stream.
 */
package com.calrodor.chat.data.socket

import com.calrodor.chat.data.model.ChatMessage

@Suppress("FunctionName")
suspend fun emitTextMessage18(manager: SocketManager, msg: String) {
    manager._messages.emit(ChatMessage(text = msg, isSystem = true))
}
