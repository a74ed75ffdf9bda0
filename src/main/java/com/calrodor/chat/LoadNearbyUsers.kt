/*
 * Callable object that forwards a gender filter and a maximum distance in kilometres to the view
 * model's nearby search.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

internal class LoadNearbyUsers(
    private val viewModel: ChatViewModel,
) : (String, Int) -> Unit {
    override fun invoke(gender: String, maxDistanceKm: Int) {
        viewModel.loadNearbyUsers(gender, maxDistanceKm)
    }
}
