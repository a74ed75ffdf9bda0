/*
 * Sends a direct message to a friend, compressing an attached image first when a URI is given. The
 * two parts of the compression result become the media arguments, the text is trimmed, and the
 * current profile is sent with it.
 */
package com.calrodor.chat.ui.viewmodel

import android.app.Application
import android.net.Uri

import com.calrodor.chat.data.model.FriendItem
import com.calrodor.chat.data.util.ImageUtils

/**
 * Prepares optional direct-message media and submits the message through SocketManager.
 */
internal class SendDirectMessageAction(
    val viewModel: ChatViewModel,
    val friend: FriendItem,
    val text: String,
    val uri: Uri?
) {
    suspend operator fun invoke() {
        // Without a URI, compressed is null and both media arguments become null.
        val compressed = uri?.let { ImageUtils.compressAndPrepareForSending(viewModel.getApplication<Application>(), it) }
        viewModel.socketManager.sendDirectMessage(
            friend.userId,
            text.trim(),
            viewModel.userProfile.value,
            compressed?.first,
            compressed?.second
        )
    }
}
