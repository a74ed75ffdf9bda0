/*
 * Badge in the primaryNeon color whose content comes from PendingBadgeCount, which receives the
 * same count.
 */
package com.calrodor.chat

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable
import com.calrodor.chat.ui.theme.primaryNeon

internal class PendingBadge(
    private val pendingRequestsCount: Int
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(badgeBoxScope: BoxScope) {
        // A new PendingBadgeCount is built on each recomposition, so the badge always shows the
        // count this instance was given.
        Badge(
            containerColor = primaryNeon,
            content = PendingBadgeCount(pendingRequestsCount)
        )
    }
}
