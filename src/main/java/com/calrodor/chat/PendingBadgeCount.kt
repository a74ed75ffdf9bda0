/*
 * Badge content that shows the pending request count as decimal text.
 */
package com.calrodor.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class PendingBadgeCount(
    private val pendingRequestsCount: Int
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(badgeScope: RowScope) {
        Text(pendingRequestsCount.toString())
    }
}
