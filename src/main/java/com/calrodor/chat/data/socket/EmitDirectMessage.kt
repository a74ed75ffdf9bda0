/*
 * Passes a direct message unchanged into the manager's direct-message stream.
 */
package com.calrodor.chat.data.socket

import com.calrodor.chat.data.model.DirectMessage

@Suppress("FunctionName")
suspend fun emitDirectMessage(manager: SocketManager, dm: DirectMessage) {
    manager._directMessages.emit(dm)
}
