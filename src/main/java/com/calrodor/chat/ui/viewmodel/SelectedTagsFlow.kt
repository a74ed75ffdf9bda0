/*
 * A flow of tag lists built over a profile flow: collecting it collects the upstream and converts
 * each profile through SelectedTagsCollector. Each collect call subscribes to the upstream
 * again.
 */
package com.calrodor.chat.ui.viewmodel

import com.calrodor.chat.data.model.UserProfile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the profile flow into a flow of profile tags.
 */
internal class SelectedTagsFlow(
    val upstream: Flow<UserProfile>
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect(SelectedTagsCollector(collector))
    }
}
