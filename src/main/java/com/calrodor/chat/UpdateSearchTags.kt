/*
 * Passes a tag list to ChatViewModel.updateSearchTags as a (List<String>) -> Unit callback.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

class UpdateSearchTags(private val viewModel: ChatViewModel) : (List<String>) -> Unit {
    override fun invoke(tags: List<String>) = viewModel.updateSearchTags(tags)
}
