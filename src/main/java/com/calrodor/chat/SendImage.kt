/*
 * Forwards an image Uri and its caption to the view model's image send, passing the Uri as it was
 * given.
 */
package com.calrodor.chat

import android.net.Uri
import com.calrodor.chat.ui.viewmodel.ChatViewModel

internal class SendImage(
    private val viewModel: ChatViewModel,
) : (Uri, String) -> Unit {
    override fun invoke(uri: Uri, caption: String) {
        viewModel.sendImage(uri, caption)
    }
}
