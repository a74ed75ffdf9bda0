/*
 * Collects a stream of chat messages and adds each one to the view model's shared message list.
 */
package com.calrodor.chat.ui.viewmodel

import com.calrodor.chat.data.model.ChatMessage

import kotlinx.coroutines.flow.FlowCollector

/**
 * Appends streamed live chat messages to the visible timeline.
 */
internal class MessageAppender(val viewModel: ChatViewModel) : FlowCollector<ChatMessage> {
    override suspend fun emit(value: ChatMessage) {
        // Replaces the whole list with the old list plus the new message, so arrival order is
        // display order.
        viewModel._messages.value = viewModel._messages.value + value
    }
}
