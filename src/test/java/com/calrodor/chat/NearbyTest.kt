/*
 * Drives the nearby tab of an app user onboarded at an ocean spot against Peer clients placed a
 * given number of kilometres north of it. The tests check the listed rows, the gender and radius
 * chips, the refresh button, and a chat request whose message arrives at the peer. Each test gets
 * its own spot from the shared counter, so peers from other tests stay far outside every radius
 * used here. The preference rule runs before the compose rule, so MainActivity starts with the
 * seeded profile, and every test waits for the app to be online before opening the tab.
 */
package com.calrodor.chat

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
class NearbyTest {
    /**
     * JUnit makes a new instance for each test, so nextSpot++ moves each test one spot further
     * east.
     */
    private val here = spot(nextSpot++)
    @get:Rule(order = 0) val app = onboardedAt("Budi Dekat", here)
    @get:Rule(order = 1) val compose = appRule()

    /** A second person [km] kilometres north of the app's user. */
    private fun peer(nick: String, gender: String, km: Double) = Peer(nick, gender, here.first + km / 111.195, here.second)

    // A dialog with a text field never gets idle under Robolectric on screens wider than 320dp
    // (robolectric/robolectric#8460), so this test runs at that width.
    @Test
    @Config(qualifiers = "w320dp-h891dp-xhdpi")
    fun listsPeopleNearTheSavedCityAndARequestWithAMessageReachesThem() {
        peer("Sari Dekat", "female", 5.0).use { sari ->
            compose.awaitOnline()
            compose.openTab("📍")
            compose.waitFor("Sari Dekat")
            compose.onNodeWithText("Wanita • 21 th • 5.0 km").assertExists()

            compose.onNodeWithText("Ajak Chat").performClick()
            compose.onNodeWithText("Ajak Sari Dekat Chat").assertExists()
            compose.onNodeWithText("Pesan (opsional)").performTextInput("Halo Sari")
            compose.onNodeWithText("Kirim").performClick()
            compose.waitFor("Terkirim")

            await(what = "the request at Sari") { sari.socket.incomingRequests.value.isNotEmpty() }
            val req = sari.socket.incomingRequests.value.single()
            val me = runBlocking { app.prefs.userProfileFlow.first().userId }
            // The request carries the sender's stored userId, its nickname and the typed message,
            // in that order.
            assertEquals(listOf(me, "Budi Dekat", "Halo Sari"), listOf(req.fromUserId, req.fromName, req.message))
        }
    }

    @Test
    fun genderChipsAndRadiusChipsNarrowTheList() {
        peer("Andi Dekat", "male", 5.0).use {
            peer("Rina Dekat", "female", 30.0).use {
                peer("Tari Jauh", "female", 80.0).use {
                    compose.awaitOnline()
                    compose.openTab("📍")
                    // Default: everybody within 50 km.
                    compose.waitUntil(10_000) { compose.shows("Andi Dekat") && compose.shows("Rina Dekat") && !compose.shows("Tari Jauh") }
                    compose.onNodeWithText("Wanita").performClick()
                    compose.waitUntil(10_000) { compose.shows("Rina Dekat") && !compose.shows("Andi Dekat") }
                    compose.onNodeWithText("100 km").performClick()
                    compose.waitUntil(10_000) { compose.shows("Rina Dekat") && compose.shows("Tari Jauh") && !compose.shows("Andi Dekat") }
                    compose.onNodeWithText("10 km").performClick()
                    // At 10 km Rina (30 km) and Tari (80 km) fall outside the radius, and Andi is
                    // already hidden by the female chip, so the list ends up empty.
                    compose.waitFor("Belum ada pengguna di sekitar.")
                }
            }
        }
    }

    @Test
    fun refreshFindsSomeoneWhoCameAfterTheTabOpened() {
        compose.awaitOnline()
        compose.openTab("📍")
        compose.waitFor("Belum ada pengguna di sekitar.")
        peer("Dewi Baru", "female", 2.0).use {
            // Gives the peer's profile registration, which is sent right after it connects, time
            // to reach the server before the refresh.
            Thread.sleep(300)
            compose.onNodeWithText("Segarkan").performClick()
            compose.waitFor("Dewi Baru")
        }
    }

    companion object {
        var nextSpot = 0
    }
}
