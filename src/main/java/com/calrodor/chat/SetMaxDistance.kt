/*
 * Forwards an integer distance to ChatViewModel.setMaxDistanceKm unchanged.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

class SetMaxDistance(private val viewModel: ChatViewModel) : (Int) -> Unit {
    override fun invoke(i: Int) = viewModel.setMaxDistanceKm(i)
}
