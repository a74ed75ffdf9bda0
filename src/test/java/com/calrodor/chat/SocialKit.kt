/*
 * Helpers for the nearby, friends and direct chat tests: an onboarded user at a spot of the sea
 * where no other test places anyone, the view model as MainActivity made it, tabs and waits.
 */
package com.calrodor.chat

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.calrodor.chat.ui.viewmodel.ChatViewModel

typealias AppRule = AndroidComposeTestRule<*, MainActivity>

/** An empty South Pacific spot per index, about 800 km from the next. */
fun spot(i: Int) = -45.0 to -150.0 + 10.0 * i

fun onboardedAt(nick: String, spot: Pair<Double, Double>) = FreshApp {
    saveUserProfile(
        nickname = nick, gender = "male", age = 25, bio = "", avatar = "ninja",
        locationName = "Samudra", lat = spot.first, lng = spot.second
    )
}

val AppRule.vm: ChatViewModel get() = ViewModelProvider(activity)[ChatViewModel::class.java]

/** Taps a bottom tab by its emoji icon. */
fun AppRule.openTab(icon: String) {
    waitUntil(10_000) { shows(icon, unmerged = true) }
    onNodeWithText(icon, useUnmergedTree = true).performClick()
}

fun AppRule.shows(text: String, unmerged: Boolean = false) =
    onAllNodesWithText(text, substring = true, useUnmergedTree = unmerged).fetchSemanticsNodes().isNotEmpty()

fun AppRule.waitFor(text: String, timeoutMs: Long = 10_000) = waitUntil(timeoutMs) { shows(text) }

/** Waits until the app is connected and has registered its stored profile. */
fun AppRule.awaitOnline() {
    waitUntil(10_000) { vm.isConnected.value }
    waitForIdle()
    Thread.sleep(300)
}
