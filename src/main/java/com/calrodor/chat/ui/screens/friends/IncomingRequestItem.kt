/*
 * Renders one incoming request row in a lazy list by fetching the request at the given index and
 * passing it to IncomingRequestCard with accept and decline callbacks.
 */
package com.calrodor.chat.ui.screens.friends

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.calrodor.chat.data.model.FriendRequestItem

private class IncomingRequestItem(
    private val items: List<FriendRequestItem>,
    private val onAcceptRequest: (FriendRequestItem) -> Unit,
    private val onDeclineRequest: (FriendRequestItem) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val request = items[index]
        // Both lambdas close over this request, so a tap reports the request that is shown on the
        // card.
        IncomingRequestCard(
            request = request,
            onAccept = { onAcceptRequest(request) },
            onDecline = { onDeclineRequest(request) },
        )
    }
}
