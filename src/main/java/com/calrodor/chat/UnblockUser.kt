/*
 * Unblocks the user whose id is supplied at call time.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

class UnblockUser(private val viewModel: ChatViewModel) : (String) -> Unit {
    override fun invoke(id: String) = viewModel.unblockUser(id)
}
