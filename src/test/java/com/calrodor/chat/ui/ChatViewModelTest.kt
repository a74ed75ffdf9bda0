/*
 * ChatViewModel as MainActivity creates it, on the stub server with a second client: the rules it
 * keeps over the socket's events (the random chat's messages per match, the block a report
 * stores, direct messages filed per friend).
 */
package com.calrodor.chat.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calrodor.chat.FreshApp
import com.calrodor.chat.MainActivity
import com.calrodor.chat.Peer
import com.calrodor.chat.await
import com.calrodor.chat.data.model.FriendItem
import com.calrodor.chat.data.model.MatchingState
import com.calrodor.chat.ui.viewmodel.ChatViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ChatViewModelTest {
    @get:Rule(order = 0) val app = FreshApp {
        saveUserProfile(nickname = "d_vm_me", gender = "d_vm_x", age = 25, bio = "", avatar = "fox")
        saveTargetGender("d_vm_y")
    }
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /** The view model once it is connected and the server has taken its profile. */
    private fun viewModel(): ChatViewModel {
        val vm = ViewModelProvider(compose.activity)[ChatViewModel::class.java]
        await(what = "connection") { vm.isConnected.value && vm.userProfile.value.isOnboarded && vm.targetGender.value == "d_vm_y" }
        // Events on one socket are handled in order: the nearby answer comes after the registration.
        vm.loadNearbyUsers()
        await(what = "registration") { !vm.isNearbyLoading.value }
        return vm
    }

    private val ChatViewModel.texts get() = messages.value.map { it.text }

    @Test
    fun aNewMatchEmptiesTheMessagesAndAReportWithBlockStoresThePartner() {
        val vm = viewModel()
        Peer("d_vm_stranger", gender = "d_vm_y").use { peer ->
            vm.startMatching()
            peer.socket.startMatching(peer.profile, "d_vm_x", emptyList())
            await(what = "match") { vm.matchingState.value is MatchingState.Matched }
            peer.socket.sendMessage("halo")
            await(what = "message") { vm.texts == listOf("halo") }

            // The partner skips and queues again: the ended chat keeps its messages until the next match.
            peer.socket.skipPartner(true, peer.profile, "d_vm_x")
            await(what = "skip") { vm.matchingState.value is MatchingState.Skipped }
            assertEquals(listOf("halo"), vm.texts)
            vm.startMatching()
            await(what = "second match") { vm.matchingState.value is MatchingState.Matched }
            compose.waitForIdle()
            assertEquals(emptyList<String>(), vm.texts)
            peer.socket.sendMessage("lagi")
            await(what = "message in the new match") { vm.texts == listOf("lagi") }

            vm.reportPartner("spam", andBlock = true)
            await(what = "block") { vm.blockedUsers.value == setOf(peer.profile.userId) }
            await(what = "the partner to see the end") { peer.socket.matchingState.value is MatchingState.PartnerLeft }
        }
    }

    @Test
    fun directMessagesAreFiledUnderTheFriendAndShownOnceWhileTheirChatIsOpen() {
        val vm = viewModel()
        val me = vm.userProfile.value.userId
        Peer("d_vm_friend").use { peer ->
            val friendId = peer.profile.userId
            peer.socket.sendFriendRequest(me, peer.profile)
            await(what = "request") { vm.incomingRequests.value.isNotEmpty() }
            vm.respondFriendRequest(vm.incomingRequests.value.single().requestId, friendId, true)
            await(what = "friendship") { vm.friendsList.value.any { it.userId == friendId } }
            val friend = vm.friendsList.value.single { it.userId == friendId }
            val chatTexts = { vm.directChatMessages.value.map { it.text } }

            // Another friend's chat is open: the message goes only to its sender's history.
            vm.openDirectChat(FriendItem(userId = "d_vm_someone_else"))
            peer.socket.sendDirectMessage(me, "halo", peer.profile)
            await(what = "preview") { vm.friendsList.value.single { it.userId == friendId }.lastMessage == "halo" }
            compose.waitForIdle()
            assertEquals(emptyList<String>(), chatTexts())

            vm.openDirectChat(friend)
            assertEquals(listOf("halo"), chatTexts())
            vm.sendDirectMessage("  balas ")
            await(what = "own message") { chatTexts() == listOf("halo", "balas") }
            await(what = "the friend to get it") { peer.directMessages.any { it.text == "balas" && it.senderId == me } }
            peer.socket.sendDirectMessage(me, "lagi", peer.profile)
            await(what = "reply") { chatTexts() == listOf("halo", "balas", "lagi") }

            // The same message arriving again is kept once.
            vm.socketManager._directMessages.tryEmit(vm.directChatMessages.value.last())
            compose.waitForIdle()
            vm.closeDirectChat()
            vm.openDirectChat(friend)
            assertEquals(listOf("halo", "balas", "lagi"), chatTexts())
        }
    }
}
