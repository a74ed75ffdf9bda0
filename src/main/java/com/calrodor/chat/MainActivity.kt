/*
 * Entry activity that shows the Compose interface: AppNavigation drawn inside the app theme on a
 * full-screen bgDark surface, given one ChatViewModel.
 */
package com.calrodor.chat

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrodor.chat.data.model.MatchingState
import com.calrodor.chat.data.model.PartnerProfile
import com.calrodor.chat.ui.screens.chat.ChatScreen
import com.calrodor.chat.ui.screens.friends.DirectChatScreen
import com.calrodor.chat.ui.screens.friends.FriendsScreen
import com.calrodor.chat.ui.screens.home.HomeScreen
import com.calrodor.chat.ui.screens.matching.MatchingScreen
import com.calrodor.chat.ui.screens.nearby.NearbyScreen
import com.calrodor.chat.ui.screens.onboarding.OnboardingScreen
import com.calrodor.chat.ui.screens.profile.ProfileScreen
import com.calrodor.chat.ui.theme.accentCyan
import com.calrodor.chat.ui.theme.AnonymousChatTheme
import com.calrodor.chat.ui.theme.bgDark
import com.calrodor.chat.ui.theme.primaryNeon
import com.calrodor.chat.ui.theme.surfaceDark
import com.calrodor.chat.ui.theme.textMuted
import com.calrodor.chat.ui.viewmodel.ChatViewModel

class MainActivity : ComponentActivity() {
    /**
     * The viewModels delegate creates this lazily on first use and keeps it across configuration
     * changes, so rotation does not reset chat state.
     */
    private val viewModel: ChatViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AnonymousChatTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = bgDark) {
                    AppNavigation(viewModel = viewModel)
                }
            }
        }
    }
}

/*
 * Picks which full screen the app shows and animates between screens, driven entirely by state
 * flows exposed by ChatViewModel. AppNavigation collects each flow as Compose state and derives
 * one string key from it, checking onboarding, then matching, then chat, then direct chat, and
 * falling back to the tab layout. AnimatedContent renders the branch for that key, and every
 * screen callback calls a view model method directly. The view model changes the state in
 * response, and the key follows. The only navigation state held locally is the selected bottom
 * tab, which AppBottomNavigationBar displays and changes through a callback.
 */

/**
 * Screen changes happen only when a collected flow emits a new value. The exception is tab
 * switching, which uses local state, so nothing here navigates imperatively.
 */
@Composable
fun AppNavigation(
    viewModel: ChatViewModel
) {
    // Each collectAsState turns a view model flow into Compose state. Any new value recomposes
    // this function and can change the screen key chosen below.
    val profile by viewModel.userProfile.collectAsState()
    val targetGender by viewModel.targetGender.collectAsState()
    val selectedTags by viewModel.selectedTags.collectAsState()
    val maxDistanceKm by viewModel.maxDistanceKm.collectAsState()
    val matchingState by viewModel.matchingState.collectAsState()
    val messages by viewModel.messages.collectAsState()
    val isPartnerTyping by viewModel.isPartnerTyping.collectAsState()
    val isConnected by viewModel.isConnected.collectAsState()
    val onlineStats by viewModel.onlineStats.collectAsState()
    val serverUrl by viewModel.serverUrl.collectAsState()

    // Main Tabs Navigation State (Bottom tabs)
    var selectedTab by remember { mutableStateOf(MainTab.SEARCH) }

    // These are collected even while another screen is showing. They are only read by the Nearby
    // tab.
    val nearbyUsers by viewModel.nearbyUsers.collectAsState()
    val isNearbyLoading by viewModel.isNearbyLoading.collectAsState()

    // Social Graph Collections
    val incomingRequests by viewModel.incomingRequests.collectAsState()
    val friendsList by viewModel.friendsList.collectAsState()
    // A non-null value routes to the direct_chat key, but only when onboarding, matching and
    // random chat do not claim the screen first.
    val activeDirectFriend by viewModel.activeDirectFriend.collectAsState()
    val directChatMessages by viewModel.directChatMessages.collectAsState()
    val isChatFriendRequestPending by viewModel.chatFriendRequestPending.collectAsState()
    val blockedUsers by viewModel.blockedUsers.collectAsState()

    // Wrap transitions inside AnimatedContent for smooth slide and fade transitions
    AnimatedContent(
        targetState = when {
            // The branch order is the priority. For example, if the profile is onboarded,
            // matchingState is Matched and activeDirectFriend is non-null, the key is "chat",
            // because that check runs before the direct chat check. A profile that is not
            // onboarded always sees onboarding, whatever the other state.
            !profile.isOnboarded -> "onboarding"
            // A search in progress takes over the whole screen, hiding the tabs and any open
            // direct chat.
            matchingState is MatchingState.Searching -> "matching"
            // Ended sessions (Skipped, PartnerLeft) keep the chat key. The chat screen stays
            // visible in an ended mode with its end message until the matching state moves on.
            matchingState is MatchingState.Matched ||
                matchingState is MatchingState.Skipped ||
                matchingState is MatchingState.PartnerLeft -> "chat"
            // Reached only when there is no search and no random chat session.
            activeDirectFriend != null -> "direct_chat"
            else -> "main_tabs" // Tabs navigation (Search, Nearby, Friends, Profile)
        },
        transitionSpec = {
            val initialRank = when (initialState) {
                "onboarding" -> 0
                "main_tabs" -> 1
                "matching" -> 2
                "chat" -> 3
                "direct_chat" -> 4
                else -> 5
            }
            val targetRank = when (targetState) {
                "onboarding" -> 0
                "main_tabs" -> 1
                "matching" -> 2
                "chat" -> 3
                "direct_chat" -> 4
                else -> 5
            }
            if (targetRank > initialRank) {
                // Each key gets a rank (onboarding 0, main_tabs 1, matching 2, chat 3, direct_chat
                // 4, anything else 5). Moving to a higher rank slides toward the left, for example
                // main_tabs (1) to matching (2).
                slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left) +
                    fadeIn() togetherWith slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left) + fadeOut()
            } else {
                // Moving to a lower or equal rank slides toward the right. For example, chat (3)
                // back to main_tabs (1) takes this branch.
                slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right) +
                    fadeIn() togetherWith slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right) + fadeOut()
            }
        },
        label = "ScreenTransition"
    ) { state ->
        when (state) {
            "onboarding" -> {
                // All ten onboarding values are passed through to saveProfile unchanged by
                // ProfileSaveHandler, in the order OnboardingScreen hands them over.
                OnboardingScreen(
                    onComplete = ProfileSaveHandler(viewModel)
                )
            }
            "direct_chat" -> {
                // AnimatedContent keeps drawing the outgoing direct_chat content while it animates
                // out, and by then activeDirectFriend may already be null. The early return draws
                // nothing in that case instead of failing on a null friend.
                val sel = activeDirectFriend ?: return@AnimatedContent
                // The system back gesture does the same thing as the on-screen back action, so
                // both exits go through closeDirectChat.
                BackHandler { viewModel.closeDirectChat() }
                DirectChatScreen(
                    friend = sel,
                    messages = directChatMessages,
                    onSendMessage = { viewModel.sendDirectMessage(it) },
                    onSendImage = { viewModel.sendDirectMessage("", it) },
                    onBack = { viewModel.closeDirectChat() },
                    onBlockFriend = BlockFriend(viewModel, sel),
                    onReportFriend = { reason -> viewModel.blockUser(sel.userId, reason, true) }
                )
            }
            "chat" -> {
                // Only Matched carries a partner. Skipped and PartnerLeft fall back to a
                // remembered default PartnerProfile, so the ended chat screen still receives a
                // non-null partner.
                val partnerObj = (matchingState as? MatchingState.Matched)?.partner ?: remember { PartnerProfile() }
                // Both ended states put the chat screen into ended mode. Their message text is
                // pulled out below.
                val isEnded = matchingState is MatchingState.Skipped || matchingState is MatchingState.PartnerLeft
                // The message comes from whichever ended state is active. A live Matched session
                // gets an empty string.
                val endMsg = when (val s = matchingState) {
                    is MatchingState.Skipped -> s.message
                    is MatchingState.PartnerLeft -> s.message
                    else -> ""
                }

                // Pressing back during a random chat skips the partner instead of just leaving the
                // screen.
                BackHandler { viewModel.skipPartner() }
                // Each screen action maps to the view model call of the same job.
                ChatScreen(
                    partner = partnerObj,
                    messages = messages,
                    isPartnerTyping = isPartnerTyping,
                    isPartnerEnded = isEnded,
                    partnerEndedMessage = endMsg,
                    onSendMessage = { msg -> viewModel.sendMessage(msg) },
                    onSendImage = { uri, caption -> viewModel.sendImage(uri, caption) },
                    onTyping = { viewModel.setTyping(it) },
                    onReport = { reason, andBlock -> viewModel.reportPartner(reason, andBlock) },
                    onBlock = {
                        val currMatch = matchingState
                        if (currMatch is MatchingState.Matched) {
                            // A live match blocks the partner.
                            viewModel.blockUser(currMatch.partner.id)
                        } else {
                            // An ended session (Skipped or PartnerLeft) only leaves the chat. The
                            // choice is made from matchingState at the moment of the tap, not at
                            // composition time.
                            viewModel.leaveChat()
                        }
                    },
                    onSendFriendRequest = { viewModel.sendChatFriendRequest() },
                    onAcceptFriendRequest = { viewModel.acceptChatFriendRequest() },
                    onSkip = { viewModel.skipPartner() },
                    onLeave = { viewModel.leaveChat() },
                    isChatFriendRequestPending = isChatFriendRequestPending
                )
            }
            "matching" -> {
                // A safe cast, because the outgoing animation can render this branch after the
                // state has already left Searching. The message then falls back to an empty
                // string.
                val searchingState = matchingState as? MatchingState.Searching
                // Back from the matching screen cancels the search. If the state leaves Searching,
                // the key drops back to a lower-priority screen.
                BackHandler { viewModel.cancelMatching() }
                // The matching screen shows the user's own appearance and the active search
                // filters. The appearance comes from the profile, and the filters come from the
                // separately collected targetGender, selectedTags and maxDistanceKm.
                MatchingScreen(
                    selectedAvatar = profile.avatar,
                    selectedGender = profile.gender,
                    customPhotoBase64 = profile.customPhotoBase64,
                    customPhotoPath = profile.customPhotoPath,
                    targetGender = targetGender,
                    selectedTags = selectedTags,
                    locationName = profile.locationName,
                    maxDistanceKm = maxDistanceKm,
                    customMessage = searchingState?.message ?: "",
                    onBack = { viewModel.cancelMatching() }
                )
            }
            else -> {
                // Primary 4-Tab Layout using standard Material3 NavigationBar
                Scaffold(
                    bottomBar = {
                        AppBottomNavigationBar(
                            selectedTab = selectedTab,
                            onTabSelected = { selectedTab = it },
                            pendingRequestsCount = incomingRequests.size
                        )
                    },
                    containerColor = bgDark
                ) { paddingValues ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(paddingValues)
                    ) {
                        // selectedTab is remembered in AppNavigation, outside AnimatedContent. It
                        // therefore keeps its value while another screen covers the tabs, and only
                        // one tab's screen is composed at a time.
                        when (selectedTab) {
                            MainTab.SEARCH -> {
                                // Search filters and the server URL are edited through the view
                                // model and come back through the collected flows. onStartSearch
                                // calls startMatching, and once matchingState becomes Searching
                                // the key switches to matching.
                                HomeScreen(
                                    myGender = profile.gender,
                                    targetGender = targetGender,
                                    selectedTags = selectedTags,
                                    maxDistanceKm = maxDistanceKm,
                                    isConnected = isConnected,
                                    onlineStats = onlineStats,
                                    customServerUrl = serverUrl,
                                    myLocation = profile.locationName,
                                    onGenderTargetChange = { viewModel.setTargetGender(it) },
                                    onTagsChange = { tags -> viewModel.updateSearchTags(tags) },
                                    onMaxDistanceChange = { viewModel.setMaxDistanceKm(it) },
                                    onStartSearch = { viewModel.startMatching() },
                                    onUpdateServerUrl = { viewModel.updateServerUrl(it) },
                                    onUpdateLocation = { name, lat, lng -> viewModel.saveLocation(name, lat, lng) }
                                )
                            }
                            // A friend request from this list passes the user's id and the
                            // typed message to sendFriendRequest.
                            MainTab.NEARBY -> {
                                NearbyScreen(
                                    nearbyUsers = nearbyUsers,
                                    isLoading = isNearbyLoading,
                                    myLocation = profile.locationName,
                                    onRefresh = { gender, km -> viewModel.loadNearbyUsers(gender, km) },
                                    onSendRequest = { userId, message ->
                                        viewModel.sendFriendRequest(userId, message)
                                    }
                                )
                            }
                            // Friend requests and friends both come from collected
                            // flows. openDirectChat is the route into the direct_chat key whenever
                            // it makes activeDirectFriend non-null. The same incomingRequests list
                            // also drives the badge count on the bottom bar.
                            MainTab.FRIENDS -> {
                                FriendsScreen(
                                    incomingRequests = incomingRequests,
                                    friendsList = friendsList,
                                    onAcceptRequest = { viewModel.respondFriendRequest(it.requestId, it.fromUserId, true) },
                                    onDeclineRequest = { viewModel.respondFriendRequest(it.requestId, it.fromUserId, false) },
                                    onFriendClick = { viewModel.openDirectChat(it) }
                                )
                            }
                            // Profile edits are committed with onSaveProfile. Delete account calls
                            // deleteAccountAndResetData, and once that clears isOnboarded the key
                            // returns to onboarding.
                            MainTab.PROFILE -> {
                                ProfileScreen(
                                    userProfile = profile,
                                    blockedUsers = blockedUsers,
                                    onSaveProfile = SaveProfile(viewModel),
                                    onPickPhoto = { viewModel.updateProfilePhoto(it) },
                                    onRemovePhoto = { viewModel.removeProfilePhoto() },
                                    onUnblockUser = { viewModel.unblockUser(it) },
                                    onDeleteAccountAndData = { viewModel.deleteAccountAndResetData() }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The bar holds no state of its own. The caller owns the selected tab and the request count, and
 * this only reports taps through onTabSelected.
 */
@Composable
fun AppBottomNavigationBar(
    selectedTab: MainTab,
    onTabSelected: (MainTab) -> Unit,
    pendingRequestsCount: Int
) {
    // All four items share one colour scheme. Each shows a text label only while it is the
    // selected tab, so unselected tabs show just their emoji icon.
    NavigationBar(
        containerColor = surfaceDark,
        tonalElevation = 8.dp
    ) {
        // 1. Search Tab
        NavigationBarItem(
            selected = selectedTab == MainTab.SEARCH,
            onClick = { onTabSelected(MainTab.SEARCH) },
            icon = {
                Text(text = "🔍", fontSize = 22.sp)
            },
            label = { if (selectedTab == MainTab.SEARCH) Text("Keşfet") },
            colors = NavigationBarItemDefaults.colors(
                selectedIconColor = Color.White,
                selectedTextColor = accentCyan,
                indicatorColor = primaryNeon,
                unselectedIconColor = textMuted,
                unselectedTextColor = textMuted
            )
        )
        // 2. Nearby Tab
        NavigationBarItem(
            selected = selectedTab == MainTab.NEARBY,
            onClick = { onTabSelected(MainTab.NEARBY) },
            icon = {
                Text(text = "📍", fontSize = 22.sp)
            },
            label = { if (selectedTab == MainTab.NEARBY) Text("Yakında") },
            colors = NavigationBarItemDefaults.colors(
                selectedIconColor = Color.White,
                selectedTextColor = accentCyan,
                indicatorColor = primaryNeon,
                unselectedIconColor = textMuted,
                unselectedTextColor = textMuted
            )
        )
        // 3. Friends Tab
        NavigationBarItem(
            selected = selectedTab == MainTab.FRIENDS,
            onClick = { onTabSelected(MainTab.FRIENDS) },
            icon = {
                if (pendingRequestsCount > 0) {
                    // The badge is drawn only when the count is above zero. For example, 3 pending
                    // requests show "3" over the icon, while 0 shows the plain icon from the else
                    // branch.
                    BadgedBox(
                        badge = {
                            Badge(
                                containerColor = Color.Red,
                                contentColor = Color.White
                            ) {
                                // The count is shown exactly as passed, with no upper limit or
                                // abbreviation.
                                Text("$pendingRequestsCount")
                            }
                        }
                    ) {
                        // The badged icon wraps the same glyph and size as the plain one, so the
                        // icon itself looks the same whether or not a badge appears.
                        Text(text = "👥", fontSize = 22.sp)
                    }
                } else {
                    // With no pending requests, the icon is drawn without BadgedBox.
                    Text(text = "👥", fontSize = 22.sp)
                }
            },
            label = { if (selectedTab == MainTab.FRIENDS) Text("Arkadaşlar") },
            colors = NavigationBarItemDefaults.colors(
                selectedIconColor = Color.White,
                selectedTextColor = accentCyan,
                indicatorColor = primaryNeon,
                unselectedIconColor = textMuted,
                unselectedTextColor = textMuted
            )
        )
        // 4. Settings/Profile Tab
        NavigationBarItem(
            selected = selectedTab == MainTab.PROFILE,
            onClick = { onTabSelected(MainTab.PROFILE) },
            icon = {
                Text(text = "⚙️", fontSize = 22.sp)
            },
            label = { if (selectedTab == MainTab.PROFILE) Text("Profil") },
            colors = NavigationBarItemDefaults.colors(
                selectedIconColor = Color.White,
                selectedTextColor = accentCyan,
                indicatorColor = primaryNeon,
                unselectedIconColor = textMuted,
                unselectedTextColor = textMuted
            )
        )
    }
}
