/*
 * Forwards a Uri to ChatViewModel.sendDirectMessage along with an empty text argument, as a (Uri)
 * -> Unit callback.
 */
package com.calrodor.chat

import android.net.Uri

import com.calrodor.chat.ui.viewmodel.ChatViewModel

class SendDirectMessageUri(private val viewModel: ChatViewModel) : (Uri) -> Unit {
    override fun invoke(uri: Uri) = viewModel.sendDirectMessage("", uri)
}
