/*
 * Renders the heading of the incoming friend requests section as a lazy list item: a bold cyan
 * label followed by the request count in parentheses, while the receiver scope goes unused.
 */
package com.calrodor.chat.ui.screens.friends

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrodor.chat.data.model.FriendRequestItem
import com.calrodor.chat.ui.theme.accentCyan

private class IncomingRequestsHeader(
    private val incomingRequests: List<FriendRequestItem>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The count comes from the list captured at construction, so three requests show (3), and
        // a changed list needs a new instance.
        Text(
            text = "Permintaan Pertemanan Masuk (${incomingRequests.size})",
            color = accentCyan,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 8.dp),
        )
    }
}
