/*
 * Renders the heading of the friends section as a lazy list item: a 10 dp spacer above a bold
 * label with the friend count in parentheses, drawn from the captured list.
 */
package com.calrodor.chat.ui.screens.friends

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrodor.chat.data.model.FriendItem
import com.calrodor.chat.ui.theme.textPrimary

private class FriendsHeader(
    private val friendsList: List<FriendItem>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The spacer keeps this heading apart from the item before it.
        Spacer(Modifier.height(10.dp))
        // An empty list still shows the label, with (0).
        Text(
            text = "Teman Saya (${friendsList.size})",
            color = textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 4.dp),
        )
    }
}
