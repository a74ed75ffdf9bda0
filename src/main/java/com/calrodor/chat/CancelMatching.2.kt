/*
 * Callable object that cancels matching on the view model when invoked with no arguments.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

internal class CancelMatching(
    private val viewModel: ChatViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.cancelMatching()
    }
}
