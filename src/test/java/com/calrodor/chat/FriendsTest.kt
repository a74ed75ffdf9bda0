/*
 * Checks incoming friend requests on the friends tab. It covers the count badge on the tab, and
 * accepting, which makes both sides friends and keeps the friend for the next start. It also
 * covers declining, which removes only that request. Peers are placed at FRIENDS_SPOT together
 * with the app user.
 */
package com.calrodor.chat

import android.content.Context
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calrodor.chat.data.socket.SocketManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Puts a second person at the app user's sea spot, out of everybody's nearby lists. */
fun friendPeer(nick: String) = Peer(nick, "female", FRIENDS_SPOT.first, FRIENDS_SPOT.second)

/**
 * Shared with DirectChatTest, so the onboarded app and every friendPeer stand at the same spot.
 */
val FRIENDS_SPOT = spot(5)

@RunWith(AndroidJUnit4::class)
class FriendsTest {
    @get:Rule(order = 0) val app = onboardedAt("Budi Teman", FRIENDS_SPOT)
    @get:Rule(order = 1) val compose = appRule()

    // Looks for the count text anywhere under the clickable node holding 👥, the friends tab. The
    // unmerged tree is needed because the merged tree folds the badge text into the tab node.
    private fun badge(count: Int) = compose.onAllNodes(
        hasText("$count") and hasAnyAncestor(hasClickAction() and hasAnyDescendant(hasText("👥"))),
        useUnmergedTree = true
    ).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun anIncomingRequestShowsWithItsBadgeAndAcceptMakesBothFriends() {
        // Maya keeps her gender secret: her card and row say so, not "Pria".
        Peer("Maya Teman", "secret", FRIENDS_SPOT.first, FRIENDS_SPOT.second).use { maya ->
            compose.awaitOnline()
            maya.socket.sendFriendRequest(compose.vm.userProfile.value.userId, maya.profile, "Kenalan yuk")
            // Waiting on the badge also confirms the request reached the app before the tab is
            // opened.
            compose.waitUntil(10_000) { badge(1) }

            compose.openTab("👥")
            compose.onNodeWithText("Permintaan Masuk (1)").assertExists()
            compose.onNodeWithText("\"Kenalan yuk\"").assertExists()
            compose.onNodeWithText("(Anonim, 21)").assertExists()
            compose.onNodeWithContentDescription("Terima").performClick()

            compose.waitFor("Pertemanan disetujui!")
            assertTrue(!compose.shows("Permintaan Masuk") && !badge(1))
            compose.onNodeWithText("(Anonim, 21)").assertExists()
            // Maya's list updates asynchronously, so it is awaited before its single entry is
            // checked against the app's nickname.
            await(what = "Maya's side of the friendship") { maya.socket.friendsList.value.isNotEmpty() }
            assertEquals("Budi Teman", maya.socket.friendsList.value.single().name)
            // The friend is kept on the device for the next start.
            val context = ApplicationProvider.getApplicationContext<Context>()
            // A new SocketManager on the same context sees the friend only if it was stored on the
            // device; the await allows for the write landing late.
            await(what = "Maya kept for the next start") {
                SocketManager(context).friendsList.value.map { it.userId } == listOf(maya.profile.userId)
            }
        }
    }

    @Test
    fun declineRemovesOnlyThatRequestAndMakesNoFriend() {
        friendPeer("Rani Tolak").use { rani ->
            friendPeer("Wati Tunggu").use { wati ->
                compose.awaitOnline()
                val me = compose.vm.userProfile.value.userId
                rani.socket.sendFriendRequest(me, rani.profile)
                // Waiting for badge 1 before Wati sends keeps the two requests in a known order.
                compose.waitUntil(10_000) { badge(1) }
                wati.socket.sendFriendRequest(me, wati.profile)
                compose.waitUntil(10_000) { badge(2) }

                compose.openTab("👥")
                // The first Tolak button is expected to belong to Rani's earlier request, which
                // the next line confirms.
                compose.onAllNodesWithContentDescription("Tolak")[0].performClick()
                compose.waitUntil(10_000) { !compose.shows("Rani Tolak") }
                compose.onNodeWithText("Permintaan Masuk (1)").assertExists()
                compose.onNodeWithText("Wati Tunggu").assertExists()
                assertTrue(badge(1))
                compose.onNodeWithText("Teman (0)").assertExists()
                assertTrue(rani.socket.friendsList.value.isEmpty())
            }
        }
    }
}
