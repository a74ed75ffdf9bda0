/*
 * Friends tab icon that places the chat icon inside a PendingBadge only while requests are
 * pending.
 */
package com.calrodor.chat

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

private class FriendsTabIcon(
    private val pendingRequestsCount: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Zero or negative counts skip the badge, so 0 shows a plain icon and 2 shows a badge
        // reading 2. Both branches use the same icon and content description.
        if (pendingRequestsCount > 0) {
            BadgedBox(
                badge = PendingBadge(pendingRequestsCount),
                content = { Icon(Icons.Default.Chat, "Teman") }
            )
        } else {
            Icon(Icons.Default.Chat, "Teman")
        }
    }
}
