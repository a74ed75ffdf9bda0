/*
 * Skips the current partner via the view model, always passing true as its argument.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

internal class SkipPartner(
    private val viewModel: ChatViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.skipPartner(true)
    }
}
