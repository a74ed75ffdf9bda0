/*
 * Walks the onboarding form under Robolectric. One test fills every field, picks a city and a
 * photo and agrees by the checkbox; the other leaves the fields blank and agrees through the terms
 * dialog. Both wait for the main tabs and then read the saved profile from the preference store.
 * The first test also has a Peer look the user up on the stub server through seen, which repeats a
 * nearby search until its predicate holds. FreshApp clears the store before the activity rule
 * starts MainActivity.
 */
package com.calrodor.chat

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calrodor.chat.data.model.NearbyUser
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** What the peer's nearby search around (lat, lng) finds of userId on the server, waiting for [ok]. */
fun Peer.seen(userId: String, lat: Double = -6.2088, lng: Double = 106.8456, ok: (NearbyUser?) -> Boolean = { it != null }): NearbyUser? {
    var found: NearbyUser? = null
    await(what = "the server's view of $userId") {
        // The search is sent again on every poll, so a profile change made after the first try is
        // still picked up.
        socket.fetchNearbyUsers(lat, lng, 20, "all", profile.userId)
        // The reply lands in nearbyUsers asynchronously, so without the pause the check could read
        // the previous result.
        Thread.sleep(100)
        found = socket.nearbyUsers.value.find { it.userId == userId }
        ok(found)
    }
    // Returns the last lookup even when ok wanted null, so a predicate of { it == null } yields
    // null.
    return found
}

// 320dp wide: wider windows make a Compose Dialog holding a text field (the city picker) never go
// idle under Robolectric (robolectric/robolectric#8460).
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w320dp-h891dp-xhdpi")
class OnboardingTest {
    @get:Rule(order = 0) val app = FreshApp()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]
    private val continueButton get() = compose.onNodeWithText("Mulai Masuk & Cari Teman")

    @Test
    fun filledFormSavesAndRegistersTheProfileAndShowsTheTabs() {
        // A per-run suffix keeps the nickname unique on the shared server, which the count check
        // below relies on.
        val nick = "Rina${System.nanoTime() % 100000}"
        compose.onNodeWithText("Ubah Kota").performClick()
        compose.onNode(hasSetTextAction() and hasText("Cari kota atau provinsi...")).performTextInput("Band")
        // Matching a clickable node picks the suggestion row rather than other text that contains
        // Bandung.
        compose.onNode(hasText("Bandung") and hasClickAction()).performClick()
        compose.onNodeWithText("Bandung").assertExists()
        field(0).performScrollTo().performTextInput(nick)
        compose.onNodeWithText("Wanita").performClick()
        // onNode needs exactly one match, so the age slider must be the only node with range info;
        // setting it to 30 should show "30 Tahun".
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(30f) }
        compose.onNodeWithText("30 Tahun").assertExists()
        // The padding spaces check that the bio is trimmed when it is saved.
        field(1).performScrollTo().performTextInput("  suka kopi  ")
        compose.onNodeWithText("Pasang Foto Pribadi").performScrollTo().performClick()
        answerPhotoPicker(compose.activity)
        compose.onNodeWithText("Ganti Foto").assertExists()

        continueButton.performScrollTo().assertIsNotEnabled()
        // onNode needs exactly one match, so the agreement checkbox must be the form's only
        // toggleable node.
        compose.onNode(isToggleable()).performClick()
        continueButton.assertIsEnabled().performClick()
        // The tab label appearing is the sign that onboarding has finished.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Keşfet")).fetchSemanticsNodes().isNotEmpty() }

        val saved = runBlocking { app.prefs.userProfileFlow.first() }
        assertEquals(listOf(nick, "female", 30, "suka kopi", "Bandung"), listOf(saved.nickname, saved.gender, saved.age, saved.bio, saved.locationName))
        assertEquals(-6.9175, saved.latitude, 1e-9)
        assertTrue(File(saved.customPhotoPath!!).length() > 0)
        Peer("Bandung peer").use { peer ->
            val onServer = peer.seen(saved.userId, -6.9175, 107.6191)!!
            assertEquals(listOf(nick, "female", 30, "suka kopi", saved.customPhotoBase64), listOf(onServer.nickname, onServer.gender, onServer.age, onServer.bio, onServer.customPhoto))
            // Registered once, under the id that was saved: no second user of the same name.
            assertEquals(1, peer.socket.nearbyUsers.value.count { it.nickname == nick })
        }
    }

    @Test
    fun termsDialogAgreesAndBlankFieldsTakeTheirDefaults() {
        // A blank nickname falls back to Anonim, and the untouched fields keep the defaults
        // asserted below.
        field(0).performTextInput("   ")
        compose.onNodeWithText("📖 Baca Pedoman Komunitas & Keamanan").performScrollTo().performClick()
        compose.onNodeWithText("Saya Setuju").performClick()
        continueButton.performScrollTo().assertIsEnabled().performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Keşfet")).fetchSemanticsNodes().isNotEmpty() }
        val saved = runBlocking { app.prefs.userProfileFlow.first() }
        assertEquals(listOf("Anonim", "male", 21, "Halo, saya pengguna anonim.", "Jakarta"), listOf(saved.nickname, saved.gender, saved.age, saved.bio, saved.locationName))
        assertEquals(null, saved.customPhotoPath)
    }
}
