/*
 * Holds the chat screens' state by joining stored preferences with the live socket connection, and
 * turns user actions into preference writes and socket calls. Stored settings are exposed as
 * eagerly started StateFlows, so actions can read their current `.value` at once. Socket state is
 * passed straight through, apart from three collectors started in init: one that keeps the
 * random-chat message list, one that files direct messages per friend, and one that clears the
 * chat when a match starts. Most profile edits save to preferences first and then send a rebuilt
 * profile to the server through `registerProfile`, without waiting for the preference flow to emit
 * again.
 */
package com.calrodor.chat.ui.viewmodel

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.calrodor.chat.data.model.ChatMessage
import com.calrodor.chat.data.model.DirectMessage
import com.calrodor.chat.data.model.FriendItem
import com.calrodor.chat.data.model.FriendRequestItem
import com.calrodor.chat.data.model.MatchingState
import com.calrodor.chat.data.model.NearbyUser
import com.calrodor.chat.data.model.OnlineStats
import com.calrodor.chat.data.model.UserProfile
import com.calrodor.chat.data.preferences.UserPreferencesRepository
import com.calrodor.chat.data.socket.SocketManager
import com.calrodor.chat.data.util.ImageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class ChatViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Source of every stored setting below; its writes come back through the matching flows.
     */
    internal val prefsRepo = UserPreferencesRepository(application)
    /**
     * Owns the connection; every real-time flow and server request in this class goes through it.
     */
    internal val socketManager = SocketManager(application)

    // 1. PREFERENCES STATES
    val userProfile: StateFlow<UserProfile> = prefsRepo.userProfileFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, UserProfile())

    /**
     * `SharingStarted.Eagerly` starts collecting when the view model is created. Until preferences
     * load, readers see the defaults given here: "all", 0, an empty `UserProfile()`.
     */
    val targetGender: StateFlow<String> = prefsRepo.targetGenderFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, "all")

    val maxDistanceKm: StateFlow<Int> = prefsRepo.maxDistanceKmFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * The init block connects to whatever this emits, starting with the default before the stored
     * value arrives.
     */
    val serverUrl: StateFlow<String> = prefsRepo.serverUrlFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, "https://signal.example")

    // DERIVED SELECTED TAGS (Helper derived directly from userProfile flow logic)
    val selectedTags: StateFlow<List<String>> = userProfile.map { profile ->
        profile.tags
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Blocked ids as kept in preferences; `blockUser` and `reportPartner` add to it, and
     * `unblockUser` removes from it.
     */
    val blockedUsers: StateFlow<Set<String>> = prefsRepo.blockedUsersFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    val eulaAgreed: StateFlow<Boolean> = prefsRepo.eulaAgreedFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // 2. REAL-TIME SOCKET STATES
    val matchingState: StateFlow<MatchingState> = socketManager.matchingState
    /**
     * The socket flows below are exposed as the same instances, with no local copy.
     */
    val isConnected: StateFlow<Boolean> = socketManager.isConnected
    val onlineStats: StateFlow<OnlineStats> = socketManager.onlineStats
    val isPartnerTyping: StateFlow<Boolean> = socketManager.isPartnerTyping

    // Chat messages state
    internal val _messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    /**
     * Messages of the current random match, appended by the init collector and emptied on a new
     * match, skip, leave or block.
     */
    val messages: StateFlow<List<ChatMessage>> = _messages.asStateFlow()

    // SOCIAL / DIRECT MESSAGING STATES
    val nearbyUsers: StateFlow<List<NearbyUser>> = socketManager.nearbyUsers
    val isNearbyLoading: StateFlow<Boolean> = socketManager.isNearbyLoading
    val incomingRequests: StateFlow<List<FriendRequestItem>> = socketManager.incomingRequests
    val friendsList: StateFlow<List<FriendItem>> = socketManager.friendsList
    /**
     * Raw stream of direct messages; the init collector also consumes it to build the per-friend
     * history.
     */
    val directMessages: SharedFlow<DirectMessage> = socketManager.directMessages

    // Chat-derived notification streams
    val chatFriendRequestPending: StateFlow<Boolean> = socketManager.chatFriendRequestPending
    /**
     * One-off friend event texts; as a SharedFlow, events sent while nobody collects are not kept
     * as a current value.
     */
    val friendEventNotification: SharedFlow<String> = socketManager.friendEventNotification

    // Friend whose direct chat is currently open
    internal val _activeDirectFriend = MutableStateFlow<FriendItem?>(null)
    /**
     * Null means no direct chat is open; incoming direct messages then only go into the history
     * map.
     */
    val activeDirectFriend: StateFlow<FriendItem?> = _activeDirectFriend.asStateFlow()

    internal val _directChatMessages = MutableStateFlow<List<DirectMessage>>(emptyList())
    /**
     * The messages shown for `activeDirectFriend`, kept separately from the history map.
     */
    val directChatMessages: StateFlow<List<DirectMessage>> = _directChatMessages.asStateFlow()

    // Per-friend history map
    internal val _directMessagesHistory = mutableMapOf<String, List<DirectMessage>>()

    /**
     * Every coroutine here lives in `viewModelScope` and stops when the view model is cleared.
     */
    init {
        // Bind server URL preference changes to established socket connections
        viewModelScope.launch {
            // `collectLatest` calls connect with the current URL and again each time the saved URL
            // changes.
            serverUrl.collectLatest { url ->
                socketManager.connect(url)
            }
        }

        // React to profile connection
        viewModelScope.launch {
            // Runs again when either the profile or the connection state changes. After a
            // reconnect the profile is registered again and the friends list and pending requests
            // are fetched again. An unregistered profile or a dropped link does nothing.
            combine(userProfile, socketManager.isConnected) { profile, isLinked ->
                Pair(profile, isLinked)
            }.collectLatest { (profile, isLinked) ->
                if (isLinked && profile.isOnboarded) {
                    // Register the stored profile with the server
                    socketManager.registerProfile(profile)
                    
                    // Fetch friend list and pending requests upon socket link-up
                    socketManager.fetchFriendsList(profile.userId)
                    socketManager.fetchPendingRequests(profile.userId)
                }
            }
        }

        // Listen to matching messages
        viewModelScope.launch {
            // Appends each match message to a fresh list. A new list object is needed because
            // changing the old list in place would not emit a new StateFlow value.
            socketManager.messages.collect { msg ->
                val currentList = _messages.value.toMutableList()
                currentList.add(msg)
                _messages.value = currentList
            }
        }

        // Collect direct messaged updates in real time
        viewModelScope.launch {
            // Files each direct message under the other participant. For example, if our id is A,
            // both A→B and B→A go under key B.
            socketManager.directMessages.collect { dm ->
                val otherUserId = if (dm.senderId == userProfile.value.userId) dm.targetUserId else dm.senderId
                
                // Add to background cache map
                val existing = _directMessagesHistory[otherUserId] ?: emptyList()
                // Matching by id keeps a message that arrives twice from being stored twice.
                if (existing.none { it.id == dm.id }) {
                    _directMessagesHistory[otherUserId] = existing + dm
                }

                // Update screen if active friend is matched
                if (_activeDirectFriend.value?.userId == otherUserId) {
                    // Does the same append for the open chat, but checks for duplicates with
                    // `contains`, so it relies on DirectMessage equality rather than on the id.
                    val activeList = _directChatMessages.value.toMutableList()
                    if (!activeList.contains(dm)) {
                        activeList.add(dm)
                        _directChatMessages.value = activeList
                    }
                }
            }
        }

        // Track message queue clearing upon successful match
        viewModelScope.launch {
            // StateFlow emits only when the state changes, so the list is emptied when a new
            // chatting state with a partner arrives, not on every message.
            socketManager.matchingState.collect(MatchedStateClearer(this@ChatViewModel))
        }
    }

    // 3. ACTIONS & INTENTS

    fun saveProfile(
        nickname: String = userProfile.value.nickname,
        gender: String,
        age: Int,
        bio: String,
        avatar: String,
        locationName: String = "Jakarta",
        lat: Double = -6.2088,
        lng: Double = 106.8456,
        tags: List<String> = listOf("curhat", "gaming"),
        customPhotoPath: String? = userProfile.value.customPhotoPath,
        customPhotoBase64: String? = userProfile.value.customPhotoBase64
    ) {
        // Logs only the nickname.
        Log.d("ChatViewModel", "saveProfile called with nickname: '$nickname'")
        // Builds the profile from the arguments themselves instead of rereading `userProfile`,
        // whose value may not yet show the save. The combine collector may register the same
        // profile again once the stored flow emits.
        viewModelScope.launch {
            prefsRepo.saveUserProfile(nickname, gender, age, bio, avatar, locationName, lat, lng, tags, customPhotoPath, customPhotoBase64)

            // Register immediately
            val profile = userProfile.value.copy(
                nickname = nickname,
                gender = gender,
                age = age,
                bio = bio,
                avatar = avatar,
                customPhotoPath = customPhotoPath,
                customPhotoBase64 = customPhotoBase64,
                locationName = locationName,
                latitude = lat,
                longitude = lng,
                isOnboarded = true,
                tags = tags
            )
            socketManager.registerProfile(profile)
        }
    }

    fun updateProfilePhoto(uri: Uri) {
        // Compression runs on the IO dispatcher. If it returns null, nothing is saved or sent.
        viewModelScope.launch(Dispatchers.IO) {
            val compressed = ImageUtils.compressProfilePhoto(getApplication(), uri)
            if (compressed != null) {
                // The pair holds a local path and a base64 copy. The path is stored, and both are
                // sent in the registered profile.
                val (path, base64) = compressed
                // Save path and base64 to preferences
                prefsRepo.saveCustomPhoto(path, base64)

                // Sync to the server
                val profile = userProfile.value.copy(
                    customPhotoPath = path,
                    customPhotoBase64 = base64
                )
                socketManager.registerProfile(profile)
            }
        }
    }

    fun removeProfilePhoto() {
        // Clears both photo fields in preferences and on the server by registering a profile with
        // them set to null.
        viewModelScope.launch {
            prefsRepo.saveCustomPhoto(null, null)
            val profile = userProfile.value.copy(
                customPhotoPath = null,
                customPhotoBase64 = null
            )
            socketManager.registerProfile(profile)
        }
    }

    fun saveLocation(locationName: String, lat: Double, lng: Double) {
        viewModelScope.launch {
            // After saving, the position is registered and nearby users are reloaded around it
            // with `loadNearbyUsers`' defaults ("all", 50 km), not with the saved filters; the
            // stored profile may not have emitted the new coordinates yet.
            prefsRepo.saveLocation(locationName, lat, lng)

            val profile = userProfile.value.copy(
                locationName = locationName,
                latitude = lat,
                longitude = lng
            )
            socketManager.registerProfile(profile)

            // Re-fetch nearby users to reflect new proximity location
            socketManager.fetchNearbyUsers(lat, lng, myUserId = profile.userId)
        }
    }

    /**
     * Only stored here; it is read later by `startMatching` and `skipPartner`.
     */
    fun setTargetGender(gender: String) {
        viewModelScope.launch {
            prefsRepo.saveTargetGender(gender)
        }
    }

    /**
     * Only stored here; it is read later by `startMatching` and `skipPartner`.
     */
    fun setMaxDistanceKm(km: Int) {
        viewModelScope.launch {
            prefsRepo.saveMaxDistanceKm(km)
        }
    }

    fun toggleTag(tag: String) {
        // Normalizes the tag before comparing: "#Gaming " becomes "gaming". An empty result is
        // still toggled, unlike in `addCustomTag`.
        val cleanTag = tag.lowercase().removePrefix("#").trim()
        // The new list is worked out at once from the current profile, before the launch, and the
        // launched code saves and registers exactly that list.
        val currentTags = userProfile.value.tags.toMutableList()
        if (currentTags.contains(cleanTag)) {
            currentTags.remove(cleanTag)
        } else {
            currentTags.add(cleanTag)
        }
        
        viewModelScope.launch {
            prefsRepo.saveTags(currentTags)
            val profile = userProfile.value.copy(tags = currentTags)
            socketManager.registerProfile(profile)
        }
    }

    fun addCustomTag(tag: String) {
        val cleanTag = tag.lowercase().removePrefix("#").trim()
        // Adds only non-empty tags that are not already present; otherwise it does nothing.
        if (cleanTag.isNotEmpty() && !userProfile.value.tags.contains(cleanTag)) {
            val newTags = userProfile.value.tags + cleanTag
            viewModelScope.launch {
                prefsRepo.saveTags(newTags)
                val profile = userProfile.value.copy(tags = newTags)
                socketManager.registerProfile(profile)
            }
        }
    }

    fun updateSearchTags(tags: List<String>) {
        // The list is normalized, blank entries are dropped and duplicates removed. For example,
        // ["#Music", "music ", " "] becomes ["music"]. The result replaces the whole tag list.
        val cleanTags = tags.map { tag ->
            tag.lowercase().removePrefix("#").trim()
        }.filter { it.isNotBlank() }.distinct()
        
        viewModelScope.launch {
            prefsRepo.saveTags(cleanTags)
            val profile = userProfile.value.copy(tags = cleanTags)
            socketManager.registerProfile(profile)
        }
    }

    fun startMatching() {
        // Sends the current profile, target gender and tags at the moment of the call. If
        // preferences have not loaded, these are the flow defaults.
        socketManager.startMatching(
            profile = userProfile.value,
            targetGender = targetGender.value,
            tags = selectedTags.value,
            maxDistanceKm = maxDistanceKm.value
        )
    }

    fun cancelMatching() {
        socketManager.cancelMatching()
    }

    fun sendMessage(text: String) {
        // Blank text is not sent, and other text is trimmed before sending.
        if (text.isBlank()) return
        socketManager.sendMessage(text.trim())
    }

    fun sendImage(uri: Uri, caption: String = "") {
        // If compression returns null, the image is dropped silently.
        viewModelScope.launch(Dispatchers.IO) {
            val result = ImageUtils.compressAndPrepareForSending(getApplication(), uri)
            if (result != null) {
                val (path, base64) = result
                socketManager.sendImage(path, caption, base64)
            }
        }
    }

    fun setTyping(isTyping: Boolean) {
        socketManager.setTyping(isTyping)
    }

    fun skipPartner(autoRequeue: Boolean = true) {
        // The local list is emptied before the socket call, so old messages never show while the
        // next partner is found.
        _messages.value = emptyList() // clear local messages immediately
        socketManager.skipPartner(
            autoRequeue = autoRequeue,
            profile = userProfile.value,
            targetGender = targetGender.value,
            tags = selectedTags.value,
            maxDistanceKm = maxDistanceKm.value
        )
    }

    fun leaveChat() {
        _messages.value = emptyList() // clear local messages immediately
        socketManager.leaveChat()
    }

    fun reportPartner(reason: String, andBlock: Boolean = false) {
        viewModelScope.launch {
            // Reads the partner id first; with no current match the report, block and skip are all
            // skipped.
            val partnerId = (socketManager.matchingState.value as? MatchingState.Matched)?.partner?.id
            if (partnerId != null) {
                if (andBlock) {
                    prefsRepo.blockUser(partnerId)
                }
                // The report is sent while the match is still current, and only then does
                // `skipPartner` clear it and queue for a new partner.
                socketManager.reportPartner(reason, andBlock)
                // Automatically skip to go to the next stranger
                skipPartner(autoRequeue = true)
            }
        }
    }

    /**
     * `isFriend` decides what closes: the open direct chat, or the random chat and its messages.
     */
    fun blockUser(targetUserId: String, reason: String = "User Blocked", isFriend: Boolean = false) {
        viewModelScope.launch {
            prefsRepo.blockUser(targetUserId)
            socketManager.blockUser(targetUserId, reason)
            if (isFriend) {
                closeDirectChat()
            } else {
                _messages.value = emptyList()
                socketManager.leaveChat() // Exit target chat
            }
        }
    }

    /**
     * Only the stored set changes; no server call is made.
     */
    fun unblockUser(userId: String) {
        viewModelScope.launch {
            prefsRepo.unblockUser(userId)
        }
    }

    fun saveEulaAgreed(agreed: Boolean) {
        viewModelScope.launch {
            prefsRepo.saveEulaAgreed(agreed)
        }
    }

    fun deleteAccountAndResetData() {
        viewModelScope.launch {
            // The id is read before preferences are cleared, because afterwards `userProfile`
            // falls back to stored defaults.
            val userId = userProfile.value.userId
            socketManager.deleteProfile(userId)
            socketManager.clearFriendsList()
            // The in-memory direct chat state is reset after the stored data is wiped, so nothing
            // from the old account remains on screen.
            prefsRepo.clearAllData()
            
            // Clear states
            _messages.value = emptyList()
            _directChatMessages.value = emptyList()
            _directMessagesHistory.clear()
            _activeDirectFriend.value = null
        }
    }

    // --- SOCIAL ACTIONS ---

    fun loadNearbyUsers(genderFilter: String = "all", maxRadiusKm: Int = 50) {
        // Searches around the stored coordinates and sends our own id along with the search.
        val lat = userProfile.value.latitude
        val lng = userProfile.value.longitude
        socketManager.fetchNearbyUsers(lat, lng, maxRadiusKm, genderFilter, userProfile.value.userId)
    }

    fun sendFriendRequest(targetUserId: String, message: String = "") {
        socketManager.sendFriendRequest(targetUserId, userProfile.value, message)
    }

    /**
     * Works on the current random match; the socket manager tracks which partner this applies to.
     */
    fun sendChatFriendRequest() {
        socketManager.sendChatFriendRequest()
    }

    fun acceptChatFriendRequest() {
        socketManager.acceptChatFriendRequest(userProfile.value)
    }

    fun respondFriendRequest(requestId: String, fromUserId: String, accepted: Boolean) {
        socketManager.respondFriendRequest(requestId, fromUserId, accepted, userProfile.value)
    }

    /**
     * The open chat starts from the cached history for that friend, or empty if none has arrived
     * yet. Later messages are added by the init collector.
     */
    fun openDirectChat(friend: FriendItem) {
        _activeDirectFriend.value = friend
        // Load from local memory map
        _directChatMessages.value = _directMessagesHistory[friend.userId]?.toList() ?: emptyList()
    }

    /**
     * Messages keep going into the history map, so opening the chat again shows them.
     */
    fun closeDirectChat() {
        _activeDirectFriend.value = null
        _directChatMessages.value = emptyList()
    }

    fun sendDirectMessage(text: String, uri: Uri? = null) {
        // Does nothing if no direct chat is open, or if the text is blank and there is no image.
        val friend = _activeDirectFriend.value ?: return
        if (text.isBlank() && uri == null) return
        // Runs on the IO dispatcher; the id of the friend open at call time is used even if the
        // chat changes before it runs.
        viewModelScope.launch(Dispatchers.IO) {
            SendDirectMessageAction(this@ChatViewModel, friend, text, uri)()
        }
    }

    /**
     * Saving also makes the init collector reconnect to the new URL. Here the socket is also
     * disconnected and connected directly.
     */
    fun updateServerUrl(url: String) {
        viewModelScope.launch {
            prefsRepo.saveServerUrl(url)
            socketManager.disconnect()
            socketManager.connect(url)
        }
    }

    /**
     * Disconnects the socket so the connection does not outlive the screens that use it.
     */
    override fun onCleared() {
        super.onCleared()
        // Disconnect socket when ViewModel is cleared
        socketManager.disconnect()
    }
}
