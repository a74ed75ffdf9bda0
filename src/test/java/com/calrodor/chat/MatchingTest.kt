package com.calrodor.chat

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calrodor.chat.data.model.MatchingState
import com.calrodor.chat.ui.viewmodel.ChatViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Job 3: the matching screen (its filters are checked from the search tab in SearchTest). */
@RunWith(AndroidJUnit4::class)
class MatchingTest {
    private val pair = StrangerPair()

    @get:Rule(order = 0) val app = pair.app
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    private val vm get() = ViewModelProvider(compose.activity)[ChatViewModel::class.java]

    @After fun closePeer() = pair.close()

    private fun startSearch() {
        compose.onNodeWithText("Mulai Cari").performScrollTo().performClick()
        compose.waitForText("Batal")
        // The server's queue place has arrived, so it can't come back after a cancel.
        compose.waitUntil(10_000) { ((vm.matchingState.value as? MatchingState.Searching)?.queueSize ?: 0) > 0 }
    }

    @Test
    fun aSecondClientSearchingTooMakesAMatch() {
        pair.match(compose)
        // The server's match carries the shared tags, shown in the chat header.
        compose.waitForText("🎯 catur")
        assertEquals(pair.appNick, (pair.peer.socket.matchingState.value as MatchingState.Matched).partner.name)
    }

    @Test
    fun cancelAndBackReturnToTheTabsAndLeaveTheQueue() {
        compose.waitForText("🟢 Terhubung ke server")
        startSearch()
        compose.onNodeWithText("Batal").performScrollTo().performClick()
        compose.waitForText("Mulai Cari")
        startSearch()
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Mulai Cari")
        assertEquals(MatchingState.Idle, vm.matchingState.value)
        // The server no longer holds the app in its queue: the one peer that fits it queues alone.
        pair.peerSearches()
        compose.waitUntil(10_000) {
            (pair.peer.socket.matchingState.value as? MatchingState.Searching)?.message == "Mencari teman obrolan yang cocok..."
        }
    }
}
