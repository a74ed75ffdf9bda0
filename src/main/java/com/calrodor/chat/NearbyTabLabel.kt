/*
 * Caption for the nearby tab whose font weight marks whether that tab is the selected one.
 */
package com.calrodor.chat

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

private class NearbyTabLabel(
    private val selectedTab: MainTab
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The text and size stay fixed; only the weight changes, bold when selectedTab equals
        // NEARBY and normal for any other tab.
        Text(
            text = "Lokasi",
            fontSize = 11.sp,
            fontWeight = if (selectedTab == MainTab.NEARBY) FontWeight.Bold else FontWeight.Normal
        )
    }
}
