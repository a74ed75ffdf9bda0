package com.calrodor.chat

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calrodor.chat.data.model.MatchingState
import com.calrodor.chat.ui.viewmodel.ChatViewModel
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Waits until a node matching [m] is drawn (socket- and DataStore-driven screens change late). */
fun AndroidComposeTestRule<*, *>.waitFor(m: SemanticsMatcher, timeoutMs: Long = 10_000) =
    waitUntil(timeoutMs) { onAllNodes(m, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

fun AndroidComposeTestRule<*, *>.waitForText(text: String, timeoutMs: Long = 10_000) = waitFor(hasText(text), timeoutMs)

/** Job 2: the search tab's filters, online counts, server field and a search that keeps them. */
@RunWith(AndroidJUnit4::class)
class SearchTest {
    private val nick = "Cari_" + UUID.randomUUID().toString().take(6)

    @get:Rule(order = 0) val app = FreshApp { saveUserProfile(nickname = nick, gender = "g_$nick", age = 25, bio = "", avatar = "ninja") }
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private val vm get() = ViewModelProvider(compose.activity)[ChatViewModel::class.java]

    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun filtersServerAndStatsThenStartShowsTheMatchingScreen() {
        compose.waitForText("🟢 Terhubung ke server")
        // A second client coming online raises the server's count, which the tab shows.
        Peer("Tamu_$nick").use {
            compose.waitUntil(10_000) {
                val n = vm.onlineStats.value.onlineUsers
                n >= 2 && compose.onAllNodesWithText("$n").fetchSemanticsNodes().isNotEmpty()
            }
        }

        tap("Wanita")
        tap("Ubah Minat")
        compose.onNodeWithText("#gaming").performClick()
        compose.onNodeWithText("Search or type custom #tag...").performTextInput("#Catur")
        compose.onNodeWithText("Add").performClick()
        compose.onNodeWithText("Save Interests").performClick()
        compose.waitForText("#catur  #gaming")
        tap("25 km")
        tap("Ubah Kota")
        compose.onNodeWithText("Cari kota atau provinsi...").performTextInput("Jawa Barat")
        compose.onNodeWithText("Bandung").performClick()
        compose.waitForText("📍 Bandung")

        // The same server under another spelling: saved trimmed, and connected again.
        compose.onNodeWithText("URL Server").performScrollTo().performTextReplacement("  $STUB_URL/  ")
        tap("Simpan Server")
        compose.waitUntil(5_000) { vm.serverUrl.value == "$STUB_URL/" }
        compose.waitForText("🟢 Terhubung ke server")

        assertEquals("female", vm.targetGender.value)
        assertEquals(25, vm.maxDistanceKm.value)
        val profile = vm.userProfile.value
        assertEquals(listOf("catur", "gaming"), profile.tags)
        assertEquals(listOf("Bandung", -6.9175, 107.6191), listOf(profile.locationName, profile.latitude, profile.longitude))

        // The search's distance reaches the server: a woman who looks for this user about 310 km
        // away (Semarang) is queued first and not matched, one about 10 km away (Cimahi) is.
        Peer("Jauh_$nick", lat = -6.9667, lng = 110.4167).use { far ->
            far.socket.startMatching(far.profile, targetGender = "g_$nick", tags = emptyList())
            compose.waitUntil(10_000) { ((far.socket.matchingState.value as? MatchingState.Searching)?.queueSize ?: 0) > 0 }
            tap("Mulai Cari")
            compose.waitForText("Batal")
            listOf("Mencari: Wanita", "Lokasi: Bandung", "Jarak: 25 km", "Minat: #catur  #gaming").forEach {
                compose.onNodeWithText(it).assertExists()
            }
            Peer("Dekat_$nick", lat = -6.8722, lng = 107.5425).use { near ->
                near.socket.startMatching(near.profile, targetGender = "g_$nick", tags = emptyList())
                compose.waitForText("Dekat_$nick")
                assertEquals("Dekat_$nick", (vm.matchingState.value as MatchingState.Matched).partner.name)
            }
        }
    }

    @Test
    fun allRegionsAndBackToOwnCityAndTagCleanup() {
        compose.waitForText("Semua Daerah")
        tap("Semua Daerah")
        compose.waitUntil(5_000) { vm.userProfile.value.locationName == "Semua Daerah" }
        compose.waitForText("Kota Saya")
        // Leaving "all regions" without a city falls back to Jakarta.
        tap("Kota Saya")
        compose.waitForText("📍 Jakarta")
        assertEquals("Jakarta", vm.userProfile.value.locationName)

        // Tags from the dialog are stored lower-case, without '#', blank ones dropped, once each.
        compose.runOnUiThread { vm.updateSearchTags(listOf("#Musik", "musik ", " ", "Film", "Catur")) }
        compose.waitUntil(5_000) { vm.selectedTags.value == listOf("musik", "film", "catur") }
        compose.waitForText("#musik  #film  #catur")
        // A saved custom tag shows in the dialog and can be deselected like a preset.
        tap("Ubah Minat")
        compose.onNodeWithText("#catur").performClick()
        compose.onNodeWithText("Save Interests").performClick()
        compose.waitUntil(5_000) { vm.selectedTags.value == listOf("film", "musik") }
    }
}
