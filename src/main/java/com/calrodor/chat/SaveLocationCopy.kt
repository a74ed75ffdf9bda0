/*
 * Forwards to ChatViewModel.saveLocation exactly as SaveLocation does, but as a separate callback
 * class.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

class SaveLocationCopy(private val viewModel: ChatViewModel) : (String, Double, Double) -> Unit {
    override fun invoke(name: String, latitude: Double, longitude: Double) = viewModel.saveLocation(name, latitude, longitude)
}
