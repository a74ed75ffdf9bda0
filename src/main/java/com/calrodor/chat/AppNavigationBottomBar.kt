/*
 * Connects the bottom navigation bar to shared tab state: the bar reads the current tab, writes
 * selections back, and shows how many friend requests are incoming.
 */
package com.calrodor.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.calrodor.chat.data.model.FriendRequestItem

@Composable
private fun AppNavigationBottomBar(
    selectedTab: MutableState<MainTab>,
    incomingRequests: State<List<FriendRequestItem>>
) {
    AppBottomNavigationBar(
        selectedTab = selectedTab.value,
        onTabSelected = remember { { tab: MainTab -> selectedTab.value = tab } },
        pendingRequestsCount = incomingRequests.value.size
    )
}
