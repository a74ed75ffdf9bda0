/*
 * Runs random-chat flows between the app and one Peer on the shared stub server: messages, typing,
 * photos, a friend request, skipping, leaving and reporting. StrangerPair gives both sides unique
 * genders and has each search for the other's, with one shared tag, so the server can pair them
 * only with each other. Each test builds a pair, installs its FreshApp as the first rule, calls
 * match to reach the chat screen, and closes the peer afterwards. The checks read the app's
 * ChatViewModel and the peer's SocketManager flows or its recorded messages.
 */
package com.calrodor.chat

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calrodor.chat.data.model.MatchingState
import com.calrodor.chat.ui.viewmodel.ChatViewModel
import java.io.File
import java.util.UUID
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * An onboarded app user and a Peer whose genders no one else on the shared stub server has, each
 * searching for the other's, so the two can only be matched with each other.
 */
class StrangerPair : AutoCloseable {
    /**
     * Six characters of a random UUID keep nicknames and genders apart from those of other pairs
     * on the server.
     */
    private val id = UUID.randomUUID().toString().take(6)
    val appNick = "Budi_$id"
    private val appGender = "a_$id"
    private val peerGender = "p_$id"
    val app = FreshApp {
        // The peer searches with catur, one of these two tags.
        saveUserProfile(nickname = appNick, gender = appGender, age = 25, bio = "", avatar = "ninja", tags = listOf("catur", "musik"))
        saveTargetGender(peerGender)
    }
    /**
     * The peer connects only on first use, which match does after the app is online; close checks
     * isInitialized so that a test that never matched creates no peer.
     */
    private val peerLazy = lazy { Peer("Sari_$id", gender = peerGender) }
    val peer by peerLazy

    fun peerSearches() = peer.socket.startMatching(peer.profile, targetGender = appGender, tags = listOf("catur"))

    /** Starts a search from the search tab, lets the peer search too and waits for the chat screen. */
    fun match(compose: AndroidComposeTestRule<*, *>) {
        compose.waitForText("🟢 Terhubung ke server")
        compose.onNodeWithText("Mulai Cari").performScrollTo().performClick()
        // The peer starts searching only after the app's search has been started.
        peerSearches()
        compose.waitForText(peer.profile.nickname)
        // The app showing the partner's name does not prove the peer got its match, so the peer's
        // state is awaited too.
        compose.waitUntil(10_000) { peer.socket.matchingState.value is MatchingState.Matched }
    }

    override fun close() {
        if (peerLazy.isInitialized()) peer.close()
    }
}

/** Job 4: a random chat with a second client. */
@RunWith(AndroidJUnit4::class)
class RandomChatTest {
    private val pair = StrangerPair()
    /**
     * A getter, so reading pair.peer is put off until a test needs it.
     */
    private val peer get() = pair.peer

    /**
     * The pair's FreshApp seeds the store before the compose rule launches MainActivity.
     */
    @get:Rule(order = 0) val app = pair.app
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private val vm get() = ViewModelProvider(compose.activity)[ChatViewModel::class.java]

    @After fun closePeer() = pair.close()

    private fun menu(item: String) {
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText(item).performClick()
    }

    @Test
    fun textTypingAndPhotoGoBothWays() {
        pair.match(compose)
        compose.onNode(hasSetTextAction()).performTextInput("Halo dari Budi")
        // Typing alone, before anything is sent, must set the peer's partner-typing flag.
        compose.waitUntil(10_000) { peer.socket.isPartnerTyping.value }
        compose.onNodeWithContentDescription("Kirim").performClick()
        // Own text shows only through the server's message_sent echo.
        compose.waitUntil(10_000) { vm.messages.value.any { it.isSelf && it.text == "Halo dari Budi" } }
        compose.waitForText("Halo dari Budi")
        // Sending must also clear the typing flag at the peer.
        compose.waitUntil(10_000) { peer.messages.any { !it.isSelf && it.text == "Halo dari Budi" } && !peer.socket.isPartnerTyping.value }

        peer.socket.setTyping(true)
        compose.waitForText("sedang mengetik...")
        peer.socket.sendMessage("Hai juga")
        compose.waitForText("Hai juga")

        compose.onNodeWithContentDescription("Kirim Foto").performClick()
        answerPhotoPicker(compose.activity)
        // The peer receives the photo as an imagePath whose file exists.
        compose.waitUntil(10_000) { peer.messages.any { it.imagePath?.let(::File)?.exists() == true } }
        compose.waitFor(hasContentDescription("Foto"))
    }

    @Test
    fun friendRequestFromTheChatAcceptedByTheOtherSideMakesBothFriends() {
        pair.match(compose)
        menu("🤝 Ajak Berteman")
        compose.waitUntil(10_000) { peer.socket.chatFriendRequestPending.value }
        peer.socket.acceptChatFriendRequest(peer.profile)
        compose.waitUntil(10_000) {
            vm.friendsList.value.any { it.userId == peer.profile.userId && it.name == peer.profile.nickname } &&
                peer.socket.friendsList.value.any { it.userId == vm.userProfile.value.userId && it.name == pair.appNick }
        }
    }

    @Test
    fun skipAndLeaveEndTheChatForTheOtherSide() {
        pair.match(compose)
        // Without autoRequeue the peer does not search again by itself; the test starts its search
        // at the right moment below.
        peer.socket.skipPartner(autoRequeue = false)
        compose.waitForText("Teman obrolan melewati percakapan ini.")
        // "Cari Baru" skips on and queues again; the peer searching again meets the app again.
        compose.onNodeWithText("Cari Baru").performClick()
        // Batal showing means the app has queued again.
        compose.waitForText("Batal")
        pair.peerSearches()
        compose.waitUntil(10_000) { vm.matchingState.value is MatchingState.Matched }
        compose.waitForText(peer.profile.nickname)

        compose.onNodeWithContentDescription("Kembali").performClick()
        // Leaving asks for confirmation first.
        compose.onNodeWithText("Keluar Sekarang").performClick()
        compose.waitForText("Mulai Cari")
        compose.waitUntil(10_000) {
            (peer.socket.matchingState.value as? MatchingState.PartnerLeft)?.message == "Teman obrolan telah keluar."
        }
    }

    @Test
    fun reportWithBlockPutsThePartnerInTheBlockedList() {
        pair.match(compose)
        menu("🚨 Laporkan Pelanggaran")
        compose.onNodeWithText("Spam / Penipuan finansial").performClick()
        // Picking a reason blocks the partner, whose id shows up in the view model's block list.
        compose.waitUntil(10_000) { peer.profile.userId in vm.blockedUsers.value }
        compose.waitUntil(10_000) {
            (peer.socket.matchingState.value as? MatchingState.PartnerLeft)?.message == "Obrolan dihentikan."
        }
        // The app moves on to search for the next stranger.
        compose.waitForText("Batal")
    }
}
