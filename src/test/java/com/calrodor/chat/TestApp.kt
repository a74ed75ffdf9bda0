/*
 * Test helpers: every test starts from an empty preference store pointed at the stub chat server
 * (stubs/server.js, started by Maven on stub.url), through the app's own server URL setting.
 */
package com.calrodor.chat

import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.calrodor.chat.data.model.ChatMessage
import com.calrodor.chat.data.model.DirectMessage
import com.calrodor.chat.data.model.UserProfile
import com.calrodor.chat.data.preferences.UserPreferencesRepository
import com.calrodor.chat.data.socket.SocketManager
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

val STUB_URL: String = System.getProperty("stub.url", "http://127.0.0.1:3000")

class FreshApp(private val setup: suspend UserPreferencesRepository.() -> Unit = {}) : ExternalResource() {
    lateinit var prefs: UserPreferencesRepository

    override fun before() {
        prefs = UserPreferencesRepository(ApplicationProvider.getApplicationContext<Context>())
        runBlocking {
            prefs.clearAllData()
            prefs.saveServerUrl(STUB_URL)
            prefs.setup()
        }
    }
}

/** Waits for a condition that another thread (the socket client's) makes true, running the main looper meanwhile. */
fun await(timeoutMs: Long = 10_000, what: String = "condition", condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * A second person: the app's own SocketManager on the stub server, with its own saved-friends
 * store, recording what it receives.
 */
class Peer(
    nickname: String,
    gender: String = "female",
    lat: Double = -6.2088,
    lng: Double = 106.8456,
    tags: List<String> = emptyList()
) : AutoCloseable {
    private val context = object : ContextWrapper(ApplicationProvider.getApplicationContext<Context>()) {
        override fun getSharedPreferences(name: String, mode: Int) = super.getSharedPreferences("peer_$name", mode)
    }
    val profile = UserProfile(
        userId = "peer_${UUID.randomUUID().toString().take(8)}", nickname = nickname, gender = gender,
        latitude = lat, longitude = lng, isOnboarded = true, tags = tags
    )
    val socket = SocketManager(context)
    val messages = CopyOnWriteArrayList<ChatMessage>()
    val directMessages = CopyOnWriteArrayList<DirectMessage>()
    private val scope = CoroutineScope(Dispatchers.IO)

    init {
        scope.launch { socket.messages.collect { messages += it } }
        scope.launch { socket.directMessages.collect { directMessages += it } }
        socket.connect(STUB_URL)
        await(what = "$nickname to connect") { socket.isConnected.value }
        socket.registerProfile(profile)
    }

    override fun close() {
        scope.cancel()
        socket.disconnect()
    }
}
