/*
 * Caption for the friends tab whose font weight marks whether that tab is the selected one.
 */
package com.calrodor.chat

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private class FriendsTabLabel(
    private val selectedTab: MainTab
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The text and size stay fixed; only the weight changes, bold when selectedTab equals
        // FRIENDS and normal for any other tab.
        Text(
            text = "Teman",
            fontSize = 11.sp,
            fontWeight = if (selectedTab == MainTab.FRIENDS) FontWeight.Bold else FontWeight.Normal
        )
    }
}
