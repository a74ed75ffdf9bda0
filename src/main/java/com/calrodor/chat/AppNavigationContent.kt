/*
 * Renders the main screen body by switching on the selected tab and showing one of four screens
 * inside a padded Box. All shown data comes from Compose State holders passed in by the caller.
 * Every user action is forwarded to a ChatViewModel method through a lambda. The only state this
 * code writes is selectedTab, when the search screen asks for the profile tab.
 */
package com.calrodor.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.calrodor.chat.data.model.FriendItem
import com.calrodor.chat.data.model.FriendRequestItem
import com.calrodor.chat.data.model.NearbyUser
import com.calrodor.chat.data.model.OnlineStats
import com.calrodor.chat.data.model.UserProfile
import com.calrodor.chat.ui.screens.friends.FriendsScreen
import com.calrodor.chat.ui.screens.home.HomeScreen
import com.calrodor.chat.ui.screens.nearby.NearbyScreen
import com.calrodor.chat.ui.screens.profile.ProfileScreen
import com.calrodor.chat.ui.viewmodel.ChatViewModel

/**
 * Holds State references rather than plain values, so each composition reads the current value and
 * Compose can track those reads.
 */
internal class AppNavigationContent(
    private val selectedTab: MutableState<MainTab>,
    private val userProfile: State<UserProfile>,
    private val targetGender: State<String>,
    private val maxDistanceKm: State<Int>,
    private val isConnected: State<Boolean>,
    private val onlineStats: State<OnlineStats>,
    private val serverUrl: State<String>,
    private val selectedTags: State<List<String>>,
    private val viewModel: ChatViewModel,
    private val nearbyUsers: State<List<NearbyUser>>,
    private val isNearbyLoading: State<Boolean>,
    private val incomingRequests: State<List<FriendRequestItem>>,
    private val friendsList: State<List<FriendItem>>,
    private val blockedUsers: State<Set<String>>,
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        Box(modifier = Modifier.padding(innerPadding)) {
            // Changing selectedTab recomposes this and swaps the whole screen. A when on an enum
            // subject must be exhaustive, so a new MainTab constant needs a branch here.
            when (selectedTab.value) {
                // Arguments are positional, so their order must match HomeScreen's parameter
                // order. The gender, matching, distance, tags, connect and server address actions
                // each go straight to the view model.
                MainTab.SEARCH -> HomeScreen(
                    userProfile.value,
                    this.targetGender.value,
                    this.maxDistanceKm.value,
                    this.isConnected.value,
                    this.onlineStats.value,
                    this.serverUrl.value,
                    this.selectedTags.value,
                    { gender: String ->
                        viewModel.setTargetGender(gender)
                    },
                    { gender: String, latitude: Double, longitude: Double ->
                        viewModel.startMatching(gender, latitude, longitude)
                    },
                    { it: Int ->
                        viewModel.setMaxDistance(it)
                    },
                    { it: List<String> ->
                        viewModel.setSelectedTags(it)
                    },
                    {
                        viewModel.connectToServer()
                    },
                    // Remembered once, so the tab switch callback keeps its identity across recompositions
                    remember {
                        {
                            // Because remember sits inside the SEARCH branch, leaving that tab
                            // drops the lambda and a new one is made on return. This write
                            // switches tabs by recomposing the when above.
                            this.selectedTab.value = MainTab.PROFILE
                        }
                    },
                    { url: String ->
                        viewModel.updateServerUrl(url)
                    }
                )

                // The nearby screen gets the profile, the loaded users and a loading flag, and its
                // search, friend request and report actions are forwarded unchanged.
                MainTab.NEARBY -> NearbyScreen(
                    this.userProfile.value,
                    this.nearbyUsers.value,
                    this.isNearbyLoading.value,
                    { gender: String, distanceKm: Int ->
                        viewModel.loadNearbyUsers(
                            gender,
                            distanceKm
                        )
                    },
                    { targetId: String, msg: String ->
                        viewModel.sendFriendRequest(
                            targetId,
                            msg
                        )
                    },
                    { targetId, reason, details ->
                        viewModel.reportUser(targetId, reason, details)
                    }
                )

                // Accept, delete and open-chat each hand one id to the view model, and this code
                // changes the tab for none of them.
                MainTab.FRIENDS -> FriendsScreen(
                    this.incomingRequests.value,
                    this.friendsList.value,
                    { it: String ->
                        viewModel.acceptFriendRequest(it)
                    },
                    { it: String ->
                        viewModel.deleteFriend(it)
                    },
                    { friendId ->
                        viewModel.openFriendChat(friendId)
                    }
                )

                // The update lambda forwards all nine profile fields in the order it receives
                // them, so both lists must stay aligned when a field is added.
                MainTab.PROFILE -> ProfileScreen(
                    this.userProfile.value,
                    this.blockedUsers.value,
                    { nickname, gender, age, country, city, bio, avatar, tags, isPrivate ->
                        viewModel.updateProfile(nickname, gender, age, country, city, bio, avatar, tags, isPrivate)
                    },
                    { userId ->
                        viewModel.unblockUser(userId)
                    },
                    {
                        // Logout, restore and wipe are forwarded with no confirmation step or tab
                        // change in this code.
                        viewModel.logout()
                    },
                    { backup ->
                        viewModel.restoreAccount(backup)
                    },
                    {
                        viewModel.wipeAllData()
                    }
                )
            }
        }
    }
}
