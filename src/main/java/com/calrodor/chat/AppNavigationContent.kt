/*
 * Renders the main screen body by switching on the selected tab and showing one of four screens
 * inside a padded Box. All shown data comes from Compose State holders passed in by the caller.
 * Every user action is forwarded to a ChatViewModel method through a lambda. This code only reads
 * selectedTab and writes no state of its own.
 */
package com.calrodor.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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
                // The gender, matching, distance, tags, location and server address actions each
                // go straight to the view model.
                MainTab.SEARCH -> HomeScreen(
                    myGender = userProfile.value.gender,
                    targetGender = targetGender.value,
                    maxDistanceKm = maxDistanceKm.value,
                    isConnected = isConnected.value,
                    onlineStats = onlineStats.value,
                    customServerUrl = serverUrl.value,
                    selectedTags = selectedTags.value,
                    myLocation = userProfile.value.locationName,
                    onGenderTargetChange = { gender: String ->
                        viewModel.setTargetGender(gender)
                    },
                    onStartSearch = {
                        viewModel.startMatching()
                    },
                    onMaxDistanceChange = { km: Int ->
                        viewModel.setMaxDistanceKm(km)
                    },
                    onTagsChange = { tags: List<String> ->
                        viewModel.updateSearchTags(tags)
                    },
                    onUpdateLocation = { name: String, latitude: Double, longitude: Double ->
                        viewModel.saveLocation(name, latitude, longitude)
                    },
                    onUpdateServerUrl = { url: String ->
                        viewModel.updateServerUrl(url)
                    }
                )

                // The nearby screen gets the loaded users, a loading flag and the own location, and
                // its search and friend request actions are forwarded unchanged.
                MainTab.NEARBY -> NearbyScreen(
                    nearbyUsers = nearbyUsers.value,
                    isLoading = isNearbyLoading.value,
                    myLocation = userProfile.value.locationName,
                    onRefresh = { gender: String, distanceKm: Int ->
                        viewModel.loadNearbyUsers(
                            gender,
                            distanceKm
                        )
                    },
                    onSendRequest = { targetId: String, msg: String ->
                        viewModel.sendFriendRequest(
                            targetId,
                            msg
                        )
                    }
                )

                // Accept, decline and open-chat each hand their item to the view model, and this
                // code changes the tab for none of them.
                MainTab.FRIENDS -> FriendsScreen(
                    incomingRequests.value,
                    friendsList.value,
                    { request: FriendRequestItem ->
                        viewModel.respondFriendRequest(request.requestId, request.fromUserId, true)
                    },
                    { request: FriendRequestItem ->
                        viewModel.respondFriendRequest(request.requestId, request.fromUserId, false)
                    },
                    { friend ->
                        viewModel.openDirectChat(friend)
                    }
                )

                // The save lambda forwards all nine profile fields in the order it receives them,
                // so both lists must stay aligned when a field is added.
                MainTab.PROFILE -> ProfileScreen(
                    userProfile.value,
                    blockedUsers.value,
                    { nickname, gender, age, bio, avatar, locationName, latitude, longitude, tags ->
                        viewModel.saveProfile(nickname, gender, age, bio, avatar, locationName, latitude, longitude, tags)
                    },
                    onUnblockUser = { userId ->
                        viewModel.unblockUser(userId)
                    },
                    onDeleteAccountAndData = {
                        // Delete is forwarded with no confirmation step or tab change in this
                        // code.
                        viewModel.deleteAccountAndResetData()
                    }
                )
            }
        }
    }
}
