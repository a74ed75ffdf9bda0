/*
 * Turns a profile collector into a tags collector by emitting each profile's tags list downstream;
 * SelectedTagsFlow uses it this way.
 */
package com.calrodor.chat.ui.viewmodel

import com.calrodor.chat.data.model.UserProfile

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards the tags of each incoming profile to the downstream collector.
 */
internal class SelectedTagsCollector(
    val collector: FlowCollector<List<String>>
) : FlowCollector<UserProfile> {
    override suspend fun emit(value: UserProfile) {
        // Every profile's tags are emitted, even when they match the previous ones.
        collector.emit(value.tags)
    }
}
