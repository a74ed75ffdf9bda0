/*
 * Test helpers: every test starts from an empty preference store pointed at the stub chat server
 * (stubs/server.js, started by Maven on stub.url), through the app's own server URL setting.
 */
package com.calrodor.chat

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.calrodor.chat.data.model.ChatMessage
import com.calrodor.chat.data.model.DirectMessage
import com.calrodor.chat.data.model.UserProfile
import com.calrodor.chat.data.preferences.UserPreferencesRepository
import com.calrodor.chat.data.socket.SocketManager
import java.io.File
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

val STUB_URL: String = System.getProperty("stub.url", "http://127.0.0.1:3000")

class FreshApp(private val setup: suspend UserPreferencesRepository.() -> Unit = {}) : ExternalResource() {
    lateinit var prefs: UserPreferencesRepository

    override fun before() {
        useThisTestsApplication()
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

/**
 * MainActivity under a compose rule whose effects run on a queued test dispatcher: with the
 * default unconfined one, a state flow set on the socket's thread can run a frame right there and
 * fail with CalledFromWrongThreadException.
 */
@OptIn(ExperimentalTestApi::class)
fun appRule() = createAndroidComposeRule(MainActivity::class.java, StandardTestDispatcher())

/**
 * AndroidViewModelFactory keeps the Application it was first made with, so from the second test
 * of a JVM on ChatViewModel would run on the first test's Application, whose saved friends are
 * never reset; forgetting the factory gives each test's view model its own Application.
 */
fun useThisTestsApplication() = ViewModelProvider.AndroidViewModelFactory::class.java
    .getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)

/** Answers the photo picker the screen just launched with a small JPEG file. */
fun answerPhotoPicker(activity: Activity) {
    val file = File(activity.cacheDir, "picked.jpg")
    val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    val started = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
}
