/*
 * Forwards a target-gender string to ChatViewModel.setTargetGender as a (String) -> Unit callback.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

class SetTargetGender(private val viewModel: ChatViewModel) : (String) -> Unit {
    override fun invoke(gender: String) = viewModel.setTargetGender(gender)
}
