/*
 * SocketManager's handlers given payloads without the fields they read: a Peer sends incomplete
 * events straight on its socket, the stub server relays them, and the app's SocketManager on the
 * other end must keep a usable state with its fallbacks.
 */
package com.calrodor.chat.data

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calrodor.chat.FreshApp
import com.calrodor.chat.Peer
import com.calrodor.chat.await
import com.calrodor.chat.data.model.MatchingState
import com.calrodor.chat.data.model.NearbyUser
import com.calrodor.chat.data.model.PartnerProfile
import com.calrodor.chat.data.socket.SocketManager
import io.socket.client.Socket
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SocketManagerTest {
    @get:Rule val app = FreshApp()

    /** Emits an event on the Peer's own socket, bypassing SocketManager's payload building. */
    private fun Peer.sendRaw(event: String, payload: String) {
        val field = SocketManager::class.java.getDeclaredField("socket").apply { isAccessible = true }
        (field.get(socket) as Socket).emit(event, JSONObject(payload))
    }

    @Test
    fun roomEventsWithMissingFieldsLeaveAUsableChat() {
        Peer("d_sm_room_a", gender = "d_sm_a").use { me ->
            Peer("d_sm_room_b", gender = "d_sm_b").use { other ->
                val id = other.profile.userId
                // A join without nickname, age, tags or coordinates.
                other.sendRaw("join_matching", """{"userId":"$id","gender":"d_sm_b","targetGender":"d_sm_a"}""")
                me.socket.startMatching(me.profile, "d_sm_b", listOf("musik"))
                await(what = "match") { me.socket.matchingState.value is MatchingState.Matched }
                val partner = (me.socket.matchingState.value as MatchingState.Matched).partner
                assertEquals(PartnerProfile(id = id, gender = "d_sm_b", age = 0, avatar = ""), partner)

                other.sendRaw("typing", """{"isTyping":true}""")
                await(what = "typing") { me.socket.isPartnerTyping.value }
                other.sendRaw("typing", "{}")
                other.sendRaw("send_message", "{}")
                other.sendRaw("send_image", """{"imageBase64":"bukan gambar","caption":"foto"}""")
                await(what = "messages") { me.messages.size == 2 }
                assertFalse(me.socket.isPartnerTyping.value)
                assertEquals(
                    listOf(listOf(id, "", null, false), listOf(id, "foto", null, false)),
                    me.messages.map { listOf(it.senderId, it.text, it.imagePath, it.isSelf) }
                )
                assertEquals(MatchingState.Matched::class, me.socket.matchingState.value::class)
            }
        }
    }

    @Test
    fun socialEventsWithMissingFieldsFallBackToDefaults() {
        Peer("d_sm_social_a").use { me ->
            Peer("d_sm_social_b").use { other ->
                val id = other.profile.userId
                try {
                    // A profile with nothing but its id and a place far from everyone else's.
                    other.sendRaw("register_profile", """{"userId":"$id","latitude":64.8378,"longitude":-147.7164}""")
                    // Its own search answered means the server has taken the profile.
                    other.socket.fetchNearbyUsers(0.0, 0.0, 1)
                    await(what = "registration") { !other.socket.isNearbyLoading.value }
                    me.socket.fetchNearbyUsers(64.8378, -147.7164, 1, "all", me.profile.userId)
                    await(what = "nearby result") { !me.socket.isNearbyLoading.value }
                    assertEquals(listOf(NearbyUser(userId = id)), me.socket.nearbyUsers.value)

                    other.sendRaw("send_friend_request", """{"targetUserId":"${me.profile.userId}","fromProfile":{"userId":"$id"}}""")
                    await(what = "request") { me.socket.incomingRequests.value.isNotEmpty() }
                    val request = me.socket.incomingRequests.value.single()
                    assertEquals(
                        listOf(id, "Teman Anonim", null, "Mengajak kamu berteman!"),
                        listOf(request.fromUserId, request.fromName, request.fromCustomPhoto, request.message)
                    )
                    me.socket.respondFriendRequest(request.requestId, id, true, me.profile)
                    await(what = "friend") { me.socket.friendsList.value.any { it.userId == id } }
                    assertEquals("Teman Anonim", me.socket.friendsList.value.single { it.userId == id }.name)

                    // A direct message without text whose image isn't one.
                    other.sendRaw("send_direct_message", """{"targetUserId":"${me.profile.userId}","imageBase64":"bukan gambar","myProfile":{"userId":"$id"}}""")
                    await(what = "direct message") { me.directMessages.isNotEmpty() }
                    val dm = me.directMessages.single()
                    assertEquals(listOf(id, "", null, false), listOf(dm.senderId, dm.text, dm.imagePath, dm.isSelf))
                } finally {
                    other.sendRaw("delete_profile", """{"userId":"$id"}""")
                }
            }
        }
    }

    @Test
    fun aPendingRequestGivenAgainOnReconnectShowsOnce() {
        Peer("d_sm_asker").use { asker ->
            Peer("d_sm_asked").use { asked ->
                // The server answers each socket in order: a nearby result means all before it was handled.
                fun handled() {
                    asked.socket.fetchNearbyUsers(0.0, 0.0)
                    await(what = "nearby result") { !asked.socket.isNearbyLoading.value }
                }
                handled()
                asker.socket.sendFriendRequest(asked.profile.userId, asker.profile, "halo")
                await(what = "request") { asked.socket.incomingRequests.value.isNotEmpty() }
                // What the app fetches after every reconnect or profile change.
                asked.socket.fetchPendingRequests(asked.profile.userId)
                asked.socket.fetchPendingRequests(asked.profile.userId)
                handled()
                assertEquals(1, asked.socket.incomingRequests.value.size)
            }
        }
    }
}
