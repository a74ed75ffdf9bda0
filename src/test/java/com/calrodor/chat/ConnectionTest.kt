/*
 * Tests the server address setting. One test changes the address through the UI, then checks that
 * the app reconnects and registers its saved profile on a second stub server. The other stores
 * stale addresses directly and checks that they read back as the default. The rule order makes
 * sure the profile is saved and the second server is running before MainActivity launches.
 */
package com.calrodor.chat

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calrodor.chat.data.preferences.UserPreferencesRepository.Companion.DEFAULT_SERVER_URL
import com.calrodor.chat.data.socket.SocketManager
import com.calrodor.chat.ui.viewmodel.ChatViewModel
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith

/** A second stub server on a free port, for the switch from one server to another. */
class SecondServer : ExternalResource() {
    lateinit var url: String
    private lateinit var process: Process

    override fun before() {
        // Port 0 lets the OS pick a free port, and the socket is closed at once so node can bind
        // that port.
        val port = ServerSocket(0).use { it.localPort }
        // Stderr is merged into stdout so the one reader below sees everything the server prints.
        process = ProcessBuilder("node", "stubs/server.js").redirectErrorStream(true)
            .apply { environment()["PORT"] = "$port" }.start()
        val out = process.inputStream.bufferedReader()
        // readLine blocks until the first line arrives; if the process exits first, the null
        // becomes an empty string and the check fails.
        check(out.readLine().orEmpty().contains("listening")) { "second stub server did not start" }
        // Drains the remaining output so the child's pipe never fills and stalls it; as a daemon,
        // the thread doesn't keep the JVM alive.
        thread(isDaemon = true) { out.forEachLine {} }
        url = "http://127.0.0.1:$port"
    }

    override fun after() {
        process.destroy()
        process.waitFor()
    }
}

@RunWith(AndroidJUnit4::class)
class ConnectionTest {
    @get:Rule(order = 0) val app = FreshApp {
        saveUserProfile(nickname = "Budi", gender = "male", age = 25, bio = "", avatar = "ninja")
    }
    @get:Rule(order = 1) val server = SecondServer()
    @get:Rule(order = 2) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun newServerUrlReconnectsAndRegistersTheProfileThere() {
        val viewModel = ViewModelProvider(compose.activity)[ChatViewModel::class.java]
        compose.waitUntil(10_000) { viewModel.isConnected.value }
        val id = runBlocking { app.prefs.userProfileFlow.first() }.userId

        // The spaces around the new address are deliberate: the assertion further down expects the
        // saved value without them.
        compose.onNode(hasSetTextAction() and hasText(STUB_URL)).performScrollTo().performTextReplacement(" ${server.url} ")
        compose.onNodeWithText("Simpan Server").performScrollTo().performClick()

        // A separate client, connected straight to the new server, shows what that server holds.
        val observer = SocketManager(ApplicationProvider.getApplicationContext<Context>())
        try {
            observer.connect(server.url)
            await(what = "the app's profile on the new server") {
                // The query is repeated on each try, and the sleep gives its reply time to reach
                // nearbyUsers before the check.
                observer.fetchNearbyUsers(-6.2088, 106.8456, 20, "all", "observer")
                Thread.sleep(100)
                observer.nearbyUsers.value.any { it.userId == id && it.nickname == "Budi" }
            }
        } finally {
            observer.disconnect()
        }
        assertEquals(server.url, runBlocking { app.prefs.serverUrlFlow.first() })
        compose.waitUntil(5_000) { viewModel.isConnected.value }
        compose.onNodeWithText("🟢 Terhubung ke server").assertExists()
    }

    @Test
    fun emptyOrOutdatedServerAddressesFallBackToTheDefault() = runBlocking {
        // The stored value is the failure message, so a failing case names itself; the 3001
        // address below shows that the host alone doesn't trigger the fallback.
        for (old in listOf("", "http://10.0.2.2:3000", "http://203.0.113.10:3000/chat")) {
            app.prefs.saveServerUrl(old)
            assertEquals(old, DEFAULT_SERVER_URL, app.prefs.serverUrlFlow.first())
        }
        app.prefs.saveServerUrl("http://10.0.2.2:3001")
        assertEquals("http://10.0.2.2:3001", app.prefs.serverUrlFlow.first())
    }
}
