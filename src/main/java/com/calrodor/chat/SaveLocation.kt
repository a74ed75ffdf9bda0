/*
 * Passes a location name and coordinates to ChatViewModel.saveLocation unchanged, in name,
 * latitude, longitude order.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

class SaveLocation(private val viewModel: ChatViewModel) : (String, Double, Double) -> Unit {
    override fun invoke(name: String, latitude: Double, longitude: Double) = viewModel.saveLocation(name, latitude, longitude)
}
