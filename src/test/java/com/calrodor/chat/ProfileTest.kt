/*
 * Checks the profile tab of an already onboarded user: editing fields, adding and removing a
 * photo, unblocking one of two seeded blocked ids, and deleting the account. FreshApp seeds the
 * profile and the block list before MainActivity starts. openProfileTab waits for the connection,
 * opens the tab and only then starts an observer Peer that reads the server's copy through seen.
 * Each assertion pairs the preference store, read through stored, with what the server reports.
 */
package com.calrodor.chat

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calrodor.chat.data.model.UserProfile
import com.calrodor.chat.ui.viewmodel.ChatViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProfileTest {
    @get:Rule(order = 0) val app = FreshApp {
        saveUserProfile(nickname = "Budi", gender = "male", age = 25, bio = "", avatar = "ninja")
        blockUser("anon_aaaa")
        blockUser("anon_bbbb")
    }
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun stored(): UserProfile = runBlocking { app.prefs.userProfileFlow.first() }

    /** A second client that looks the user up on the server; started once the app shows its tabs. */
    private lateinit var peer: Peer

    @After
    fun closePeer() {
        // A test that fails before openProfileTab leaves peer unset, and closing it then would
        // throw.
        if (::peer.isInitialized) peer.close()
    }

    /** Opens the profile tab once the app is connected, and starts the peer. */
    private fun openProfileTab(): String {
        // Fetches the activity's own ChatViewModel rather than making a new one.
        val viewModel = ViewModelProvider(compose.activity)[ChatViewModel::class.java]
        compose.waitUntil(10_000) { viewModel.isConnected.value }
        // The gear emoji sits in a merged tab node, so the unmerged tree is needed to find its
        // text.
        compose.onNodeWithText("⚙️", useUnmergedTree = true).performClick()
        compose.onNodeWithText("Pengaturan Profil").assertExists()
        peer = Peer("Observer")
        return stored().userId
    }

    @Test
    fun editedProfileIsSavedAndReachesTheServer() {
        val id = openProfileTab()
        // The surrounding spaces check that the nickname is trimmed both locally and on the
        // server.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("  Budi Baru ")
        compose.onNodeWithText("Wanita").performClick()
        compose.onAllNodes(hasSetTextAction())[1].performScrollTo().performTextReplacement("suka musik")
        compose.onNodeWithText("Simpan Perubahan Profil").performScrollTo().performClick()
        compose.onNodeWithText("✓ Profil kamu berhasil diperbarui!").assertExists()

        // The server already knows the old nickname, so the predicate waits for the new one; the
        // age stays 25 from the seed.
        val onServer = peer.seen(id) { it?.nickname == "Budi Baru" }!!
        assertEquals(listOf("female", 25, "suka musik"), listOf(onServer.gender, onServer.age, onServer.bio))
        val saved = stored()
        assertEquals(listOf("Budi Baru", "female", "suka musik"), listOf(saved.nickname, saved.gender, saved.bio))
    }

    @Test
    fun pickedPhotoIsSavedAndSentThenRemoved() {
        val id = openProfileTab()
        compose.onNodeWithText("Pasang Foto Pribadi").performClick()
        answerPhotoPicker(compose.activity)
        // The photo is stored asynchronously after the picker answers, so the store is polled.
        await(what = "the photo to be saved") { stored().customPhotoBase64 != null }
        val photo = stored().customPhotoBase64
        peer.seen(id) { it?.customPhoto == photo }
        compose.onNodeWithText("Ganti Foto").assertExists()

        compose.onNodeWithText("Hapus").performClick()
        await(what = "the photo to be removed") { stored().customPhotoPath == null && stored().customPhotoBase64 == null }
        // Checking it != null keeps a user who is missing from the server from passing as one
        // without a photo.
        peer.seen(id) { it != null && it.customPhoto == null }
        compose.onNodeWithText("Pasang Foto Pribadi").assertExists()
    }

    @Test
    fun unblockingOneUserKeepsTheOtherBlocked() {
        openProfileTab()
        compose.onNodeWithText("Daftar Pengguna Diblokir").performScrollTo().performClick()
        compose.onNodeWithText("Pengguna Diblokir (2)").assertExists()
        // The first row is anon_aaaa, as the remaining anon_bbbb below shows.
        compose.onAllNodesWithText("Buka Blokir")[0].performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Pengguna Diblokir (1)")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("ID: anon_bbbb").assertExists()
        assertEquals(setOf("anon_bbbb"), runBlocking { app.prefs.blockedUsersFlow.first() })
    }

    @Test
    fun deletingTheAccountForgetsItHereAndOnTheServer() {
        val id = openProfileTab()
        // Seeing the user first makes the final null lookup mean deletion rather than a late
        // registration.
        peer.seen(id)
        compose.onNodeWithText("Hapus Data & Keluar Selamanya").performScrollTo().performClick()
        compose.onNodeWithText("Ya, Hapus Data Saya Sekarang").performClick()
        // The onboarding screen's heading shows once the data is wiped.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Profil Anonim Kamu")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(false, stored().isOnboarded)
        peer.seen(id) { it == null }
    }
}
