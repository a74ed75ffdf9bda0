/*
 * Exercises direct chat with a friend over the stub server: sending text and a photo, getting a
 * reply that stays in history, and blocking from the chat menu. Each test first makes the peer a
 * friend through openChatWith, because the chat is opened from the friends tab.
 */
package com.calrodor.chat

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DirectChatTest {
    @get:Rule(order = 0) val app = onboardedAt("Budi Chat", FRIENDS_SPOT)
    @get:Rule(order = 1) val compose = appRule()

    /** Makes [peer] a friend (the peer asks, the app accepts) and opens the chat from the friends tab. */
    private fun openChatWith(peer: Peer) {
        compose.awaitOnline()
        peer.socket.sendFriendRequest(compose.vm.userProfile.value.userId, peer.profile)
        compose.waitUntil(10_000) { compose.vm.incomingRequests.value.isNotEmpty() }
        // single() expects exactly this one pending request; a second one would fail the test
        // here.
        compose.vm.incomingRequests.value.single().let { compose.vm.respondFriendRequest(it.requestId, it.fromUserId, true) }
        compose.openTab("👥")
        compose.waitFor(peer.profile.nickname)
        compose.onNodeWithText(peer.profile.nickname).performClick()
        // The message field's placeholder appearing means the chat screen is open.
        compose.waitFor("Ketik pesan...", 5_000)
    }

    @Test
    fun textAndPhotoReachTheFriendAndTheReplyStaysInHistory() {
        friendPeer("Maya Chat").use { maya ->
            openChatWith(maya)
            val me = compose.vm.userProfile.value.userId
            compose.onNode(hasSetTextAction()).performTextInput("Halo Maya")
            compose.onNodeWithContentDescription("Kirim").performClick()
            // Matching senderId ties the message to the app's own user id, not just to the text.
            await(what = "the text at Maya") { maya.directMessages.any { it.text == "Halo Maya" && it.senderId == me } }

            compose.onNodeWithContentDescription("Kirim Foto").performClick()
            answerPhotoPicker(compose.activity)
            // Only the presence of an image path is checked, not the image itself.
            await(what = "the photo at Maya") { maya.directMessages.any { it.imagePath != null } }
            compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Foto").fetchSemanticsNodes().isNotEmpty() }

            maya.socket.sendDirectMessage(me, "Hai juga", maya.profile)
            compose.waitFor("Hai juga")
            compose.onNodeWithContentDescription("Kembali").performClick()
            compose.waitFor("Daftar Teman")
            compose.onNodeWithText("Hai juga").assertExists() // the row's last message
            // Reopening the chat checks that the reply is still shown next to the first message.
            compose.onNodeWithText("Maya Chat").performClick()
            compose.waitFor("Halo Maya")
            compose.onNodeWithText("Hai juga").assertExists()
        }
    }

    @Test
    fun blockFromTheMenuRemovesTheFriend() {
        Peer("Rina Blokir", "secret", FRIENDS_SPOT.first, FRIENDS_SPOT.second).use { rina ->
            openChatWith(rina)
            // Waits for the friends list to leave the screen before the chat header is checked.
            compose.waitUntil(5_000) { !compose.shows("Daftar Teman") }
            compose.onNodeWithText("(Anonim, 21)").assertExists() // her gender is secret
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("🚫 Blokir & Hapus Teman").performClick()
            compose.onNodeWithText("Blokir & Hapus").performClick()
            compose.waitFor("Belum ada teman")
            assertTrue(compose.vm.friendsList.value.isEmpty())
            // Blocking both empties the friends list and leaves exactly Rina's id in the blocked
            // set.
            assertEquals(setOf(rina.profile.userId), compose.vm.blockedUsers.value)
        }
    }
}
