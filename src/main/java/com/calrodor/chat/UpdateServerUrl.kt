/*
 * Adapts a one-string callback into a call that updates the view model's server address.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

internal class UpdateServerUrl(
    private val viewModel: ChatViewModel,
) : (String) -> Unit {
    override fun invoke(url: String) {
        viewModel.updateServerUrl(url)
    }
}
