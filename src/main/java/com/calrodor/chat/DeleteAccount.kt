/*
 * Runs ChatViewModel.deleteAccountAndResetData when invoked, and takes no arguments.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

class DeleteAccount(private val viewModel: ChatViewModel) : () -> Unit {
    override fun invoke() = viewModel.deleteAccountAndResetData()
}
