/*
 * Exposes ChatViewModel.startMatching as a no-argument function value.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

class StartMatching(private val viewModel: ChatViewModel) : () -> Unit {
    override fun invoke() = viewModel.startMatching()
}
