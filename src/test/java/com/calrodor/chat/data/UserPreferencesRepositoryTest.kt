/*
 * The rules of the preference store the jobs rest on: what saveUserProfile stores and how
 * userProfileFlow reads it back, the server address fallback, the block list and the full wipe.
 */
package com.calrodor.chat.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calrodor.chat.FreshApp
import com.calrodor.chat.data.model.UserProfile
import com.calrodor.chat.data.preferences.UserPreferencesRepository.Companion.DEFAULT_SERVER_URL
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Each test writes through the suspending setters of app.prefs, which the FreshApp rule supplies,
 * then reads the first value the matching flow emits, so every check is on what was stored rather
 * than on what was passed in. Everything runs under runBlocking, so a read always comes after the
 * write before it. The profile test saves twice to see what a second save keeps. The wipe test
 * stores files and settings, clears them, and compares each flow with its empty default.
 */
@RunWith(AndroidJUnit4::class)
class UserPreferencesRepositoryTest {
    @get:Rule val app = FreshApp()

    /**
     * Blocks on its own so it can be called from inside the tests' runBlocking bodies, and it
     * takes only the first emission.
     */
    private fun profile() = runBlocking { app.prefs.userProfileFlow.first() }

    @Test
    fun savedProfileComesBackWithDefaultNicknameNormalisedTagsAndKeptIdAndPhoto() = runBlocking {
        app.prefs.saveUserProfile(
            nickname = "  Budi ", gender = "female", age = 30, bio = " suka kopi ", avatar = "fox",
            locationName = "Bandung", lat = -6.9175, lng = 107.6191, tags = listOf(" Music", "ART ", "", "  "),
            customPhotoPath = "/p/me.jpg", customPhotoBase64 = "QUJD"
        )
        val first = profile()
        assertTrue(first.userId.startsWith("anon_"))
        // Nickname and bio come back trimmed. Tags are trimmed and lowercased, and blank ones are
        // dropped: " Music" becomes "music", "ART " becomes "art", and "" and "  " are gone.
        assertEquals(
            UserProfile(first.userId, "Budi", "female", 30, "suka kopi", "fox", "/p/me.jpg", "QUJD", "Bandung", -6.9175, 107.6191, true, listOf("music", "art")),
            first
        )

        // A blank nickname becomes "Anonim"; the id stays and a save without a photo keeps the stored one.
        app.prefs.saveUserProfile(nickname = "   ", gender = "male", age = 22, bio = "", avatar = "cat")
        val second = profile()
        assertEquals("Anonim", second.nickname)
        assertEquals(first.userId, second.userId)
        assertEquals("/p/me.jpg" to "QUJD", second.customPhotoPath to second.customPhotoBase64)
        // The second save passes no tags, so the stored list is replaced by an empty one instead
        // of keeping the first save's tags.
        assertEquals(emptyList<String>(), second.tags)
    }

    @Test
    fun emptyOrOutdatedServerAddressesFallBackToTheDefault() = runBlocking {
        // Saves and reads back in one blocking step, so the result is what serverUrlFlow maps the
        // stored string to.
        val read = { url: String -> runBlocking { app.prefs.saveServerUrl(url); app.prefs.serverUrlFlow.first() } }
        assertEquals(DEFAULT_SERVER_URL, read("  "))
        assertEquals(DEFAULT_SERVER_URL, read("http://10.0.2.2:3000"))
        assertEquals(DEFAULT_SERVER_URL, read("http://203.0.113.10:8080/chat"))
        // The first outdated address must match exactly; anything else is used as saved, trimmed.
        assertEquals("http://10.0.2.2:3001", read("http://10.0.2.2:3001"))
        assertEquals("http://chat.example:4000", read(" http://chat.example:4000 "))
    }

    @Test
    fun blockAndUnblockRoundTrip() = runBlocking {
        with(app.prefs) {
            blockUser("u1")
            blockUser("u2")
            // A repeated id and a blank id add nothing, so the set keeps two entries.
            blockUser("u1")
            blockUser(" ")
            assertEquals(setOf("u1", "u2"), blockedUsersFlow.first())
            unblockUser("u1")
            // Unblocking an id that is not in the set leaves the set unchanged.
            unblockUser("nobody")
            assertEquals(setOf("u2"), blockedUsersFlow.first())
            unblockUser("u2")
            assertEquals(emptySet<String>(), blockedUsersFlow.first())
        }
    }

    @Test
    fun clearAllDataDeletesPhotosAndEverySetting() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val photo = File(context.filesDir, "profile_photos/me.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        val avatar = File(context.cacheDir, "avatars/avatar_u1.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        with(app.prefs) {
            saveUserProfile(nickname = "Budi", gender = "female", age = 30, bio = "", avatar = "fox", customPhotoPath = photo.path, customPhotoBase64 = "QUJD")
            blockUser("u1")
            saveTargetGender("female")
            saveEulaAgreed(true)
            clearAllData()
            // clearAllData deletes files under filesDir/profile_photos and cacheDir/avatars as
            // well as the settings.
            assertFalse(photo.exists() || avatar.exists())
            val cleared = userProfileFlow.first()
            // Only userId may differ from a default UserProfile. It is taken from the cleared
            // profile itself, so a kept id and a new id both pass.
            assertEquals(UserProfile(userId = cleared.userId), cleared)
            assertEquals(emptySet<String>(), blockedUsersFlow.first())
            assertEquals("all", targetGenderFlow.first())
            assertFalse(eulaAgreedFlow.first())
            assertEquals(DEFAULT_SERVER_URL, serverUrlFlow.first())
        }
    }
}
