/*
 * Watches matching-state updates and empties the shared message list each time a Matched state
 * arrives, so a new partner starts with an empty timeline.
 */
package com.calrodor.chat.ui.viewmodel

import com.calrodor.chat.data.model.MatchingState

import kotlinx.coroutines.flow.FlowCollector

/**
 * Clears old rendered messages whenever a new match has been established.
 */
internal class MatchedStateClearer(val viewModel: ChatViewModel) : FlowCollector<MatchingState> {
    override suspend fun emit(value: MatchingState) {
        // All other states leave the messages untouched.
        if (value is MatchingState.Matched) {
            viewModel._messages.value = emptyList()
        }
    }
}
