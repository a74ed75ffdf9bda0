/*
 * Passes a chosen image Uri to ChatViewModel.updateProfilePhoto as a (Uri) -> Unit callback.
 */
package com.calrodor.chat

import android.net.Uri

import com.calrodor.chat.ui.viewmodel.ChatViewModel

class UpdateProfilePhoto(private val viewModel: ChatViewModel) : (Uri) -> Unit {
    override fun invoke(uri: Uri) = viewModel.updateProfilePhoto(uri)
}
