/*
 * Starts a socket connection by handing the given server URL to the view model's socket manager.
 */
package com.calrodor.chat.ui.viewmodel

/**
 * Connects the socket manager to the given server URL.
 */
internal class SocketConnectAction(val viewModel: ChatViewModel) {
    operator fun invoke(serverUrl: String) {
        viewModel.socketManager.connect(serverUrl)
    }
}
