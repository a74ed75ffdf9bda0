/*
 * Caption for the search tab whose font weight marks whether that tab is the selected one.
 */
package com.calrodor.chat

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private class SearchTabLabel(
    private val selectedTab: MainTab
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The text and size stay fixed; only the weight changes, bold when selectedTab equals
        // SEARCH and normal for any other tab.
        Text(
            text = "Cari",
            fontSize = 11.sp,
            fontWeight = if (selectedTab == MainTab.SEARCH) FontWeight.Bold else FontWeight.Normal
        )
    }
}
