/*
 * Wraps one Socket.IO connection for the anonymous chat client. connect registers a handler per
 * server event, and each handler parses the JSON payload into model objects and pushes them into
 * private mutable flows that the UI observes through read-only StateFlow and SharedFlow views.
 * Action methods build JSON payloads and emit them, often updating the same flows before any
 * server reply. The friends list is the only state kept across launches: it is loaded from
 * SharedPreferences when the object is built, and every change to it goes through helpers that
 * rewrite the stored JSON. connect must run first, since every emit goes through the nullable
 * socket and is skipped while it is null.
 */
package com.calrodor.chat.data.socket

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.calrodor.chat.data.model.ChatMessage
import com.calrodor.chat.data.model.DirectMessage
import com.calrodor.chat.data.model.FriendItem
import com.calrodor.chat.data.model.FriendRequestItem
import com.calrodor.chat.data.model.MatchingState
import com.calrodor.chat.data.model.NearbyUser
import com.calrodor.chat.data.model.OnlineStats
import com.calrodor.chat.data.model.PartnerProfile
import com.calrodor.chat.data.model.UserProfile
import com.calrodor.chat.data.util.ImageUtils

import io.socket.client.IO
import io.socket.client.Socket

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONArray
import org.json.JSONObject

/**
 * Takes a Context to reach SharedPreferences and the local image cache; construction reads the
 * saved friends synchronously.
 */
class SocketManager(private val context: Context) {
    private var socket: Socket? = null
    private val tag = "SocketManager"
    /**
     * Used only to call the suspending emit on shared flows from socket callbacks, which are plain
     * non-suspending listeners.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    private val _isConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    /**
     * Starts Idle and is moved both by server events and by local actions such as startMatching,
     * skipPartner and leaveChat.
     */
    private val _matchingState = MutableStateFlow<MatchingState>(MatchingState.Idle)
    val matchingState: StateFlow<MatchingState> = _matchingState.asStateFlow()

    private val _onlineStats = MutableStateFlow(OnlineStats())
    val onlineStats: StateFlow<OnlineStats> = _onlineStats.asStateFlow()

    /**
     * Messages of the current anonymous room. There is no replay, so a collector sees only
     * messages emitted after it subscribes; the 64-slot extra buffer lets emit return without
     * waiting on slow collectors until it fills.
     */
    internal val _messages = MutableSharedFlow<ChatMessage>(extraBufferCapacity = 64)
    val messages: SharedFlow<ChatMessage> = _messages.asSharedFlow()

    private val _isPartnerTyping = MutableStateFlow(false)
    val isPartnerTyping: StateFlow<Boolean> = _isPartnerTyping.asStateFlow()

    private val _nearbyUsers = MutableStateFlow<List<NearbyUser>>(emptyList())
    val nearbyUsers: StateFlow<List<NearbyUser>> = _nearbyUsers.asStateFlow()

    /**
     * True from fetchNearbyUsers until the next nearby_users_result event.
     */
    private val _isNearbyLoading = MutableStateFlow(false)
    val isNearbyLoading: StateFlow<Boolean> = _isNearbyLoading.asStateFlow()

    /**
     * Held only in memory; persistFriends does not store pending requests.
     */
    private val _incomingRequests = MutableStateFlow<List<FriendRequestItem>>(emptyList())
    val incomingRequests: StateFlow<List<FriendRequestItem>> = _incomingRequests.asStateFlow()

    /**
     * Seeded from SharedPreferences at construction, so the list is available before any
     * connection; context is a constructor property and is already set when this initializer runs.
     */
    private val _friendsList = MutableStateFlow<List<FriendItem>>(loadSavedFriends())
    val friendsList: StateFlow<List<FriendItem>> = _friendsList.asStateFlow()

    /**
     * Direct messages, both received and locally sent, with the same no-replay, 64-slot buffering
     * as messages.
     */
    internal val _directMessages = MutableSharedFlow<DirectMessage>(extraBufferCapacity = 64)
    val directMessages: SharedFlow<DirectMessage> = _directMessages.asSharedFlow()

    /**
     * True between a chat_friend_request_received event and the next chat_became_friends or
     * match_found.
     */
    private val _chatFriendRequestPending = MutableStateFlow(false)
    val chatFriendRequestPending: StateFlow<Boolean> = _chatFriendRequestPending.asStateFlow()

    // Fired when something important happens (used for notifications)
    internal val _friendEventNotification = MutableSharedFlow<String>(extraBufferCapacity = 16)
    val friendEventNotification: SharedFlow<String> = _friendEventNotification.asSharedFlow()

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    fun connect(serverUrl: String) {
        // Only a live connection short-circuits; a socket that exists but is not connected is
        // closed and replaced by a freshly built one, so its retries can't touch the state.
        if (socket != null && socket!!.connected()) return
        socket?.disconnect()?.off()

        try {
            // Reconnect up to 10 times, 1000 ms apart, with a 20000 ms connect timeout; websocket
            // is tried first with HTTP long-polling as the second transport.
            val opts = IO.Options().apply {
                reconnection = true
                reconnectionAttempts = 10
                reconnectionDelay = 1000
                timeout = 20000
                transports = arrayOf("websocket", "polling")
            }
            val s = IO.socket(serverUrl, opts)

            // All handlers are attached before s.connect() below so that no event arriving right
            // after the handshake is missed. The callbacks run on the client's own event thread,
            // so they set StateFlow values directly and hand suspending emits to scope.
            s.on(Socket.EVENT_CONNECT) {
                Log.d(tag, "Socket connected: ${s.id()}")
                _isConnected.value = true
            }
            s.on(Socket.EVENT_DISCONNECT) {
                Log.d(tag, "Socket disconnected")
                _isConnected.value = false
            }
            // Any connect error just marks the state disconnected; retries are left to the
            // reconnection options above.
            s.on(Socket.EVENT_CONNECT_ERROR) { args ->
                val error = args.firstOrNull()?.toString() ?: "Unknown connection error"
                Log.e(tag, "Connect error: $error")
                _isConnected.value = false
            }

            // Nearby search
            s.on("nearby_users_result") { args ->
                _isNearbyLoading.value = false
                // Loading is cleared before this check, so a malformed payload still ends the
                // loading state but leaves the old list in place.
                val res = args.firstOrNull() as? JSONObject ?: return@on
                val arr = res.optJSONArray("users") ?: JSONArray()
                // Entries that are not JSON objects are dropped by mapNotNull and missing fields
                // take defaults; nickname tries nickname, then name, then a fixed default. A
                // customPhoto that is blank or the text null becomes null, so an entry whose
                // customPhoto is JSON null yields a NearbyUser without a photo.
                _nearbyUsers.value = (0 until arr.length()).mapNotNull { i ->
                    val obj = arr.optJSONObject(i) ?: return@mapNotNull null
                    val tagsArr = obj.optJSONArray("tags")
                    val tags = mutableListOf<String>()
                    if (tagsArr != null) {
                        for (j in 0 until tagsArr.length()) tags.add(tagsArr.optString(j))
                    }
                    NearbyUser(
                        userId = obj.optString("userId"),
                        nickname = obj.optString("nickname", obj.optString("name", "Anonim")),
                        gender = obj.optString("gender", "secret"),
                        age = obj.optInt("age", 20),
                        bio = obj.optString("bio", ""),
                        avatar = obj.optString("avatar", "cat"),
                        customPhoto = obj.optString("customPhoto").ifBlank { null }.takeIf { it != "null" },
                        locationName = obj.optString("locationName", "Jakarta"),
                        distanceKm = obj.optDouble("distanceKm", 0.0),
                        tags = tags
                    )
                }
            }

            // Incoming friend request
            s.on("incoming_friend_request") { args ->
                val req = args.firstOrNull() as? JSONObject ?: return@on
                val fp = req.optJSONObject("from")
                val photo = fp?.optString("customPhoto")?.ifBlank { null }?.takeIf { it != "null" }
                // When from is absent every field takes its literal fallback; when from is present
                // but lacks a field, optString gives an empty string and optInt gives 0, so for
                // example a missing age becomes 0 rather than 20.
                val friendReq = FriendRequestItem(
                    requestId = req.optString("requestId"),
                    fromUserId = fp?.optString("userId") ?: "",
                    fromName = fp?.optString("nickname", fp.optString("name", "Teman Anonim")) ?: "Teman Anonim",
                    fromAvatar = fp?.optString("avatar") ?: "ninja",
                    fromCustomPhoto = photo,
                    fromGender = fp?.optString("gender") ?: "secret",
                    fromAge = fp?.optInt("age") ?: 20,
                    fromLocation = fp?.optString("locationName") ?: "Sekitarmu",
                    message = req.optString("message", "Mengajak kamu berteman!"),
                    timestamp = System.currentTimeMillis()
                )
                // Replaces an entry with the same requestId (the pending fetch gives it again
                // after each reconnect) or appends.
                _incomingRequests.value = _incomingRequests.value.filter { it.requestId != friendReq.requestId } + friendReq
                // Emit notification event
                scope.launch {
                    // emit is suspending and the listener is not, hence the launch.
                    _friendEventNotification.emit("📩 @${friendReq.fromName} mengirim permintaan pertemanan!")
                }
            }

            // Friend request accepted
            s.on("friend_request_accepted") { args ->
                val res = args.firstOrNull() as? JSONObject ?: return@on
                val fr = res.optJSONObject("friend")
                // Blank or literal null photo values are treated as no photo.
                val photoBase64 = fr?.optString("customPhoto")?.ifBlank { null }.takeIf { it != "null" }
                // The id is the userId field, else the id field (as chat_became_friends sends it),
                // or an empty string when both or the whole friend object are missing.
                val fid = fr?.optString("userId")?.ifBlank { null } ?: fr?.optString("id") ?: ""

                // Cache their avatar locally
                val localPhotoPath = if (!photoBase64.isNullOrEmpty()) {
                    // The avatar is written to a local cache entry keyed by the friend id, and the
                    // returned path is kept in the FriendItem next to the Base64 data.
                    ImageUtils.saveAvatarToCache(context, fid, photoBase64)
                } else null

                val friend = FriendItem(
                    userId = fid,
                    name = fr?.optString("nickname", fr.optString("name", "Teman Anonim")) ?: "Teman Anonim",
                    avatar = fr?.optString("avatar") ?: "cat",
                    customPhoto = photoBase64,
                    localPhotoPath = localPhotoPath,
                    gender = fr?.optString("gender") ?: "secret",
                    age = fr?.optInt("age") ?: 20,
                    locationName = fr?.optString("locationName") ?: "",
                    lastMessage = "Sekarang kalian berteman!",
                    lastMessageTime = System.currentTimeMillis()
                )
                // Replaces an existing entry with the same userId or inserts at the top, then
                // persists.
                addFriendLocally(friend)
                // Emit notification event
                scope.launch {
                    // Unlike the other notifications, this one carries the raw payload JSON text
                    // rather than a display sentence.
                    _friendEventNotification.emit(res.toString())
                }
            }

            // Friend request confirmed
            s.on("friend_request_confirmed") { args ->
                val res = args.firstOrNull() as? JSONObject ?: return@on
                // Parsed exactly as in friend_request_accepted; only the last-message text differs
                // and no notification is emitted.
                val fr = res.optJSONObject("friend")
                val photoBase64 = fr?.optString("customPhoto")?.ifBlank { null }.takeIf { it != "null" }
                val fid = fr?.optString("userId")?.ifBlank { null } ?: fr?.optString("id") ?: ""

                val localPhotoPath = if (!photoBase64.isNullOrEmpty()) {
                    ImageUtils.saveAvatarToCache(context, fid, photoBase64)
                } else null

                val friend = FriendItem(
                    userId = fid,
                    name = fr?.optString("nickname", fr.optString("name", "Teman Anonim")) ?: "Teman Anonim",
                    avatar = fr?.optString("avatar") ?: "cat",
                    customPhoto = photoBase64,
                    localPhotoPath = localPhotoPath,
                    gender = fr?.optString("gender") ?: "secret",
                    age = fr?.optInt("age") ?: 20,
                    locationName = fr?.optString("locationName") ?: "",
                    lastMessage = "Pertemanan disetujui!",
                    lastMessageTime = System.currentTimeMillis()
                )
                addFriendLocally(friend)
            }

            // Friend requests made inside an anonymous chat
            s.on("chat_friend_request_received") {
                // Only raises the flag; the payload is ignored.
                _chatFriendRequestPending.value = true
            }

            // The pending flag is cleared first, even when the payload carries no friend.
            s.on("chat_became_friends") { args ->
                _chatFriendRequestPending.value = false
                val res = args.firstOrNull() as? JSONObject
                val fr = res?.optJSONObject("friend")
                if (fr != null) {
                    val photoBase64 = fr.optString("customPhoto")?.ifBlank { null }.takeIf { it != "null" }
                    // This event identifies the friend by id rather than userId; a missing id
                    // gives an empty string, which addFriendLocally then uses as an ordinary key.
                    val fid = fr.optString("id")
                    val localPhotoPath = if (!photoBase64.isNullOrEmpty()) {
                        ImageUtils.saveAvatarToCache(context, fid, photoBase64)
                    } else null
                    val friend = FriendItem(
                        userId = fid,
                        name = fr.optString("nickname", fr.optString("name", "Teman Anonim")),
                        avatar = fr.optString("avatar", "ghost"),
                        customPhoto = photoBase64,
                        localPhotoPath = localPhotoPath,
                        gender = fr.optString("gender", "secret"),
                        age = fr.optInt("age", 20),
                        locationName = fr.optString("locationName", ""),
                        lastMessage = "Berteman lewat obrolan anonim",
                        lastMessageTime = System.currentTimeMillis()
                    )
                    addFriendLocally(friend)
                }
                // Emitted whether or not a friend object was present.
                scope.launch {
                    _friendEventNotification.emit("🤝 Kalian sekarang berteman!")
                }
            }

            // Direct messages
            s.on("receive_direct_message") { args ->
                val res = args.firstOrNull() as? JSONObject ?: return@on
                val senderId = res.optString("senderId")
                val text = res.optString("text")
                // A blank value or the text null means the message has no image.
                val base64 = res.optString("imageBase64", "").takeIf { it != "null" && it.isNotBlank() }
                // Falls back to local time when the server omits timestamp.
                val time = res.optLong("timestamp", System.currentTimeMillis())

                // Save received image locally
                val localPath = if (base64 != null) ImageUtils.saveReceivedBase64Image(context, base64) else null

                // targetUserId is left empty for incoming messages; isSelf false marks the message
                // as received.
                val msg = DirectMessage(
                    senderId = senderId,
                    targetUserId = "",
                    text = text,
                    imagePath = localPath,
                    timestamp = time,
                    isSelf = false
                )
                // Update last message in friends list
                updateFriendLastMessage(senderId, text.ifBlank { "[Foto]" }, time)
                // A sender missing from the friends list still produces a message here; only the
                // preview update is skipped for them, and a blank text uses the photo placeholder
                // as preview.
                scope.launch { _directMessages.emit(msg) }
            }

            // Matching queue
            s.on("queue_status") { args ->
                val res = args.firstOrNull() as? JSONObject ?: return@on
                // Only searching and idle change the state; any other status leaves it as is.
                // queueSize becomes the position, so status searching with queueSize 3 gives
                // Searching(message, 3).
                val status = res.optString("status", "")
                val msg = res.optString("message", "")
                val pos = res.optInt("queueSize", 0)
                if (status == "searching") _matchingState.value = MatchingState.Searching(msg, pos)
                else if (status == "idle") _matchingState.value = MatchingState.Idle
            }

            s.on("match_found") { args ->
                val res = args.firstOrNull() as? JSONObject ?: return@on
                val roomId = res.optString("roomId")
                val pr = res.optJSONObject("partner")
                // A missing commonTags array gives an empty list.
                val tagsArr = pr?.optJSONArray("commonTags")
                val common = mutableListOf<String>()
                if (tagsArr != null) {
                    for (j in 0 until tagsArr.length()) common.add(tagsArr.optString(j))
                }
                // distanceKm stays null when absent or JSON null, rather than the NaN that
                // optDouble returns for a missing key.
                val dist = if (pr != null && pr.has("distanceKm") && !pr.isNull("distanceKm")) pr.optDouble("distanceKm") else null
                val profile = PartnerProfile(
                    id = pr?.optString("id") ?: "anon",
                    name = pr?.optString("nickname", pr.optString("name", "Teman Anonim")) ?: "Teman Anonim",
                    gender = pr?.optString("gender") ?: "secret",
                    age = pr?.optInt("age") ?: 20,
                    bio = pr?.optString("bio") ?: "",
                    avatar = pr?.optString("avatar") ?: "ghost",
                    customPhoto = pr?.optString("customPhoto")?.ifBlank { null }.takeIf { it != "null" },
                    locationName = pr?.optString("locationName") ?: "",
                    distanceKm = dist,
                    commonTags = common
                )
                // A new match clears any chat friend request left from the previous room before
                // the state switches to Matched.
                _chatFriendRequestPending.value = false
                _matchingState.value = MatchingState.Matched(roomId, profile)
                scope.launch {
                    _friendEventNotification.emit("🎉 Teman obrolan ditemukan!")
                }
            }

            s.on("receive_message") { args ->
                val res = args.firstOrNull() as? JSONObject ?: return@on
                val msg = ChatMessage(senderId = res.optString("senderId"), text = res.optString("text"), timestamp = res.optLong("timestamp", System.currentTimeMillis()), isSelf = false)
                scope.launch { _messages.emit(msg) }
            }

            // Server echo of this user's own text; sendMessage publishes nothing locally, so own
            // messages appear only when this event arrives.
            s.on("message_sent") { args ->
                val res = args.firstOrNull() as? JSONObject ?: return@on
                val msg = ChatMessage(senderId = res.optString("senderId"), text = res.optString("text"), timestamp = res.optLong("timestamp", System.currentTimeMillis()), isSelf = true)
                scope.launch { _messages.emit(msg) }
            }

            s.on("receive_image") { args ->
                val res = args.firstOrNull() as? JSONObject ?: return@on
                val base64 = res.optString("imageBase64", "")
                // Decoded to a local file before the message is published, and the caption becomes
                // the message text.
                val localPath = ImageUtils.saveReceivedBase64Image(context, base64)
                val msg = ChatMessage(senderId = res.optString("senderId"), text = res.optString("caption", ""), imagePath = localPath, timestamp = res.optLong("timestamp", System.currentTimeMillis()), isSelf = false)
                scope.launch { _messages.emit(msg) }
            }

            s.on("partner_typing") { args ->
                val res = args.firstOrNull() as? JSONObject ?: return@on
                // A missing isTyping counts as false.
                _isPartnerTyping.value = res.optBoolean("isTyping", false)
            }

            s.on("partner_skipped") { args ->
                val res = args.firstOrNull() as? JSONObject
                // The fallback text applies only when the payload is not a JSON object; an object
                // without message yields an empty string.
                val msg = res?.optString("message") ?: "Teman obrolan melewati percakapan ini."
                _matchingState.value = MatchingState.Skipped(msg)
                scope.launch { _friendEventNotification.emit("⏭️ $msg") }
            }

            s.on("partner_left") { args ->
                val res = args.firstOrNull() as? JSONObject
                val msg = res?.optString("message") ?: "Teman obrolan telah keluar."
                _matchingState.value = MatchingState.PartnerLeft(msg)
                scope.launch { _friendEventNotification.emit("🚪 $msg") }
            }

            s.on("chat_terminated") { args ->
                val res = args.firstOrNull() as? JSONObject
                val msg = res?.optString("message") ?: "Obrolan dihentikan."
                // Termination reuses the PartnerLeft state, so observers handle it like a partner
                // leaving.
                _matchingState.value = MatchingState.PartnerLeft(msg)
                scope.launch { _friendEventNotification.emit(msg) }
            }

            s.on("online_stats") { args ->
                val res = args.firstOrNull() as? JSONObject ?: return@on
                // onlineUsers defaults to 1 while the other counts default to 0.
                _onlineStats.value = OnlineStats(
                    onlineUsers = res.optInt("onlineUsers", 1),
                    inQueue = res.optInt("inQueue", 0),
                    activeRooms = res.optInt("activeRooms", 0),
                    nearbyUsersCount = res.optInt("nearbyUsersCount", 0)
                )
            }

            // connect() starts the handshake asynchronously; isConnected turns true only in the
            // EVENT_CONNECT handler.
            s.connect()
            socket = s
        } catch (e: Exception) {
            // Reached for exceptions thrown while building or starting the socket; the message
            // surfaces through matchingState, and socket keeps its previous value.
            Log.e(tag, "Exception during socket initialization", e)
            _matchingState.value = MatchingState.Error(e.message ?: "Failed to connect")
        }
    }

    /**
     * Rewrites the whole list as one JSON array string under a single key. Null photo fields are
     * stored as empty strings, which loadSavedFriends turns back into null through ifBlank.
     * apply() writes asynchronously, so disk write errors do not reach this catch.
     */
    private fun persistFriends() {
        try {
            val json = JSONArray().apply {
                _friendsList.value.forEach { friend ->
                    put(JSONObject().apply {
                        put("userId", friend.userId)
                        put("name", friend.name)
                        put("avatar", friend.avatar)
                        put("customPhoto", friend.customPhoto ?: "")
                        put("localPhotoPath", friend.localPhotoPath ?: "")
                        put("gender", friend.gender)
                        put("age", friend.age)
                        put("locationName", friend.locationName)
                        put("lastMessage", friend.lastMessage)
                        put("lastMessageTime", friend.lastMessageTime)
                        put("unreadCount", friend.unreadCount)
                    })
                }
            }
            val prefs: SharedPreferences = context.getSharedPreferences("anon_chat_prefs", Context.MODE_PRIVATE)
            prefs.edit().putString("saved_friends_list", json.toString()).apply()
        } catch (e: Exception) {
            Log.e(tag, "Error saving friends", e)
        }
    }

    private fun loadSavedFriends(): List<FriendItem> {
        val prefs: SharedPreferences = context.getSharedPreferences("anon_chat_prefs", Context.MODE_PRIVATE)
        // No saved key means no friends yet.
        val jsonStr = prefs.getString("saved_friends_list", null) ?: return emptyList()
        return try {
            val arr = JSONArray(jsonStr)
            val list = mutableListOf<FriendItem>()
            for (i in 0 until arr.length()) {
                // getJSONObject and getString throw on a non-object entry or a missing userId, and
                // the catch below then discards the entire list, not just that entry.
                val obj = arr.getJSONObject(i)
                list.add(FriendItem(
                    userId = obj.getString("userId"),
                    name = obj.optString("name", "Teman Anonim"),
                    avatar = obj.optString("avatar", "ninja"),
                    customPhoto = obj.optString("customPhoto").ifBlank { null }.takeIf { it != "null" },
                    localPhotoPath = obj.optString("localPhotoPath").ifBlank { null }.takeIf { it != "null" },
                    gender = obj.optString("gender", "secret"),
                    age = obj.optInt("age", 20),
                    locationName = obj.optString("locationName", ""),
                    lastMessage = obj.optString("lastMessage", ""),
                    lastMessageTime = obj.optLong("lastMessageTime", System.currentTimeMillis()),
                    unreadCount = obj.optInt("unreadCount", 0)
                ))
            }
            list
        } catch (e: Exception) {
            emptyList()
        }
    }

    @Synchronized
    fun removeFriend(friendUserId: String) {
        // Removes every entry with that id and persists; no event is sent to the server.
        _friendsList.value = _friendsList.value.filter { it.userId != friendUserId }
        persistFriends()
    }

    fun clearFriendsList() {
        _friendsList.value = emptyList()
        // Pending incoming requests are cleared as well.
        _incomingRequests.value = emptyList()
        val prefs: SharedPreferences = context.getSharedPreferences("anon_chat_prefs", Context.MODE_PRIVATE)
        // The key is removed rather than written empty; loadSavedFriends returns an empty list in
        // both cases.
        prefs.edit().remove("saved_friends_list").apply()
    }

    @Synchronized
    private fun addFriendLocally(friend: FriendItem) {
        val current = _friendsList.value.toMutableList()
        // Matching by userId keeps one entry per friend: re-adding a friend found at index 3
        // replaces it in place at index 3, while a new friend goes to index 0.
        val index = current.indexOfFirst { it.userId == friend.userId }
        if (index >= 0) {
            current[index] = friend
        } else {
            current.add(0, friend)
        }
        _friendsList.value = current
        // Every change is written through so the stored list matches the flow.
        persistFriends()
    }

    @Synchronized
    private fun updateFriendLastMessage(friendId: String, text: String, time: Long) {
        val current = _friendsList.value.toMutableList()
        val index = current.indexOfFirst { it.userId == friendId }
        if (index >= 0) {
            // Only the preview and time change; unreadCount and list position stay as they were.
            // Unknown ids are ignored and nothing is persisted.
            current[index] = current[index].copy(lastMessage = text, lastMessageTime = time)
            _friendsList.value = current
            persistFriends()
        }
    }

    // ── Actions ───────────────────────────────────────────────────────────────

    fun registerProfile(profile: UserProfile) {
        // The nickname is sent under both nickname and name, the two keys this class reads back;
        // customPhoto is included only when a Base64 photo exists.
        val p = JSONObject().apply {
            put("userId", profile.userId)
            put("nickname", profile.nickname)
            put("name", profile.nickname)
            put("gender", profile.gender)
            put("age", profile.age)
            put("bio", profile.bio)
            put("avatar", profile.avatar)
            if (!profile.customPhotoBase64.isNullOrBlank()) put("customPhoto", profile.customPhotoBase64)
            put("locationName", profile.locationName)
            put("latitude", profile.latitude)
            put("longitude", profile.longitude)
            put("tags", JSONArray(profile.tags))
        }
        // Does nothing while socket is null, that is before connect or after disconnect.
        socket?.emit("register_profile", p)
    }

    fun fetchNearbyUsers(lat: Double, lng: Double, maxDistanceKm: Int = 50, genderFilter: String = "all", myUserId: String = "") {
        // Set before the emit and cleared only by the nearby_users_result handler, so without a
        // connection it stays true.
        _isNearbyLoading.value = true
        val p = JSONObject().apply {
            put("lat", lat)
            put("lng", lng)
            put("maxDistanceKm", maxDistanceKm)
            put("genderFilter", genderFilter)
            // myUserId is omitted when blank.
            if (myUserId.isNotBlank()) put("myUserId", myUserId)
        }
        socket?.emit("get_nearby_users", p)
    }

    // The server answers with friend_request_confirmed for each friend.
    fun fetchFriendsList(userId: String) {
        socket?.emit("get_friends_list", JSONObject().apply { put("userId", userId) })
    }

    // The server answers with incoming_friend_request for each pending request.
    fun fetchPendingRequests(userId: String) {
        socket?.emit("get_pending_requests", JSONObject().apply { put("userId", userId) })
    }

    fun sendFriendRequest(targetUserId: String, fromProfile: UserProfile, message: String = "") {
        val p = JSONObject().apply {
            put("targetUserId", targetUserId)
            put("message", message)
            put("fromProfile", JSONObject().apply {
                put("userId", fromProfile.userId)
                put("nickname", fromProfile.nickname)
                put("name", fromProfile.nickname)
                put("gender", fromProfile.gender)
                put("age", fromProfile.age)
                put("avatar", fromProfile.avatar)
                if (!fromProfile.customPhotoBase64.isNullOrBlank()) {
                    put("customPhoto", fromProfile.customPhotoBase64)
                }
                put("locationName", fromProfile.locationName)
            })
        }
        socket?.emit("send_friend_request", p)
        // The target is marked as requested right away, before any server reply.
        _nearbyUsers.value = _nearbyUsers.value.map {
            if (it.userId == targetUserId) it.copy(isRequestSent = true) else it
        }
    }

    fun respondFriendRequest(requestId: String, fromUserId: String, accepted: Boolean, myProfile: UserProfile) {
        // The request leaves the local list before the response is sent, whatever the answer.
        _incomingRequests.value = _incomingRequests.value.filter { it.requestId != requestId }
        val p = JSONObject().apply {
            put("requestId", requestId)
            put("fromUserId", fromUserId)
            put("accepted", accepted)
            put("myProfile", JSONObject().apply {
                put("userId", myProfile.userId)
                put("nickname", myProfile.nickname)
                put("name", myProfile.nickname)
                put("gender", myProfile.gender)
                put("age", myProfile.age)
                put("avatar", myProfile.avatar)
                if (!myProfile.customPhotoBase64.isNullOrBlank()) {
                    put("customPhoto", myProfile.customPhotoBase64)
                }
                put("locationName", myProfile.locationName)
            })
        }
        socket?.emit("respond_friend_request", p)
    }

    fun sendChatFriendRequest() {
        socket?.emit("send_chat_friend_request")
    }

    /**
     * Sends this user's profile; the friend entry is added only when chat_became_friends arrives.
     */
    fun acceptChatFriendRequest(myProfile: UserProfile) {
        val p = JSONObject().apply {
            put("myProfile", JSONObject().apply {
                put("userId", myProfile.userId)
                put("nickname", myProfile.nickname)
                put("name", myProfile.nickname)
                put("gender", myProfile.gender)
                put("age", myProfile.age)
                put("avatar", myProfile.avatar)
                if (!myProfile.customPhotoBase64.isNullOrBlank()) {
                    put("customPhoto", myProfile.customPhotoBase64)
                }
                put("locationName", myProfile.locationName)
            })
        }
        socket?.emit("accept_chat_friend_request", p)
    }

    fun sendDirectMessage(targetUserId: String, text: String, myProfile: UserProfile, imageBase64: String? = null, localImagePath: String? = null) {
        val p = JSONObject().apply {
            put("targetUserId", targetUserId)
            put("text", text)
            // The image is included only when Base64 data is given; text is sent even when blank.
            if (!imageBase64.isNullOrBlank()) put("imageBase64", imageBase64)
            put("myProfile", JSONObject().apply {
                put("userId", myProfile.userId)
                put("nickname", myProfile.nickname)
                put("name", myProfile.nickname)
                put("avatar", myProfile.avatar)
                if (!myProfile.customPhotoBase64.isNullOrBlank()) {
                    put("customPhoto", myProfile.customPhotoBase64)
                }
            })
        }
        socket?.emit("send_direct_message", p)
        // Image-only messages use the photo placeholder as preview, so empty text with an image
        // shows the placeholder in the friends list.
        updateFriendLastMessage(targetUserId, text.ifBlank { "[Foto]" }, System.currentTimeMillis())
        scope.launch {
            // Local echo: the sent message is published at once with the local image path, as no
            // server echo event for direct messages is handled.
            _directMessages.emit(DirectMessage(senderId = myProfile.userId, targetUserId = targetUserId, text = text, imagePath = localImagePath, timestamp = System.currentTimeMillis(), isSelf = true))
        }
    }

    fun startMatching(profile: UserProfile, targetGender: String, tags: List<String>, maxDistanceKm: Int = 0) {
        val p = JSONObject().apply {
            put("userId", profile.userId)
            put("nickname", profile.nickname)
            put("name", profile.nickname)
            put("gender", profile.gender)
            put("age", profile.age)
            put("bio", profile.bio)
            put("avatar", profile.avatar)
            if (!profile.customPhotoBase64.isNullOrBlank()) put("customPhoto", profile.customPhotoBase64)
            put("locationName", profile.locationName)
            put("latitude", profile.latitude)
            put("longitude", profile.longitude)
            put("targetGender", targetGender)
            put("tags", JSONArray(tags))
            put("maxDistanceKm", maxDistanceKm)
        }
        // Searching is shown immediately with position 0; later queue_status events replace it.
        _matchingState.value = MatchingState.Searching("Mencari pasangan chat...", 0)
        socket?.emit("join_matching", p)
    }

    fun cancelMatching() {
        socket?.emit("cancel_matching")
        // The state resets locally without waiting for a server reply.
        _matchingState.value = MatchingState.Idle
    }

    fun sendMessage(text: String) {
        // Nothing is published locally; the message_sent echo adds the text to messages.
        socket?.emit("send_message", JSONObject().apply { put("text", text) })
    }

    fun sendImage(base64Data: String, caption: String, localPath: String) {
        val p = JSONObject().apply {
            put("imageBase64", base64Data)
            put("caption", caption)
        }
        socket?.emit("send_image", p)
        scope.launch {
            // Images are echoed locally instead, with no senderId, since no server event for sent
            // images is handled.
            _messages.emit(ChatMessage(text = caption, imagePath = localPath, timestamp = System.currentTimeMillis(), isSelf = true))
        }
    }

    fun setTyping(isTyping: Boolean) {
        socket?.emit("typing", JSONObject().apply { put("isTyping", isTyping) })
    }

    fun skipPartner(autoRequeue: Boolean, profile: UserProfile? = null, targetGender: String = "all", tags: List<String> = emptyList(), maxDistanceKm: Int = 0) {
        val p = JSONObject().apply {
            put("autoRequeue", autoRequeue)
            // The profile is attached only when requeuing and a profile is given; unlike
            // startMatching it carries no customPhoto.
            if (autoRequeue && profile != null) {
                put("profile", JSONObject().apply {
                    put("userId", profile.userId)
                    put("nickname", profile.nickname)
                    put("name", profile.nickname)
                    put("gender", profile.gender)
                    put("age", profile.age)
                    put("bio", profile.bio)
                    put("avatar", profile.avatar)
                    put("locationName", profile.locationName)
                    put("latitude", profile.latitude)
                    put("longitude", profile.longitude)
                    put("targetGender", targetGender)
                    put("tags", JSONArray(tags))
                    put("maxDistanceKm", maxDistanceKm)
                })
            }
        }
        socket?.emit("skip_partner", p)
        // Local state follows the choice: Idle without requeue, Searching at position 0 with it.
        if (!autoRequeue) _matchingState.value = MatchingState.Idle
        else _matchingState.value = MatchingState.Searching("Mencari pasangan berikutnya...", 0)
    }

    fun leaveChat() {
        socket?.emit("leave_chat")
        _matchingState.value = MatchingState.Idle
    }

    fun reportPartner(reason: String, andBlock: Boolean = false) {
        val p = JSONObject().apply {
            put("reason", reason)
            put("andBlock", andBlock)
        }
        socket?.emit("report_partner", p)
        // The chat counts as ended locally once a report is sent.
        _matchingState.value = MatchingState.Idle
    }

    fun blockUser(targetUserId: String, reason: String = "Inappropriate content") {
        val p = JSONObject().apply {
            put("targetUserId", targetUserId)
            put("reason", reason)
        }
        socket?.emit("block_user", p)
        // The blocked user is also dropped from the stored friends list.
        removeFriend(targetUserId)
    }

    fun deleteProfile(userId: String) {
        socket?.emit("delete_profile", JSONObject().apply { put("userId", userId) })
        // Local friend data and pending requests are wiped right after the emit, without waiting
        // for a reply.
        clearFriendsList()
    }

    fun disconnect() {
        socket?.disconnect()
        // off() removes every listener, so a later connect attaches a fresh set to a new socket
        // without duplicate handlers.
        socket?.off()
        socket = null
        // Set here rather than left to the EVENT_DISCONNECT handler, which off() has just removed.
        _isConnected.value = false
        _matchingState.value = MatchingState.Idle
    }
}
