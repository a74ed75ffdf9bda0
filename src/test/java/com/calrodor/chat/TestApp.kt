/*
 * Test helpers: every test starts from an empty preference store pointed at the stub chat server
 * (stubs/server.js, started by Maven on stub.url), through the app's own server URL setting.
 */
package com.calrodor.chat

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.calrodor.chat.data.preferences.UserPreferencesRepository
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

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
