/*
 * Checks that on a fresh app, with the FreshApp rule ordered before the activity launches, a new
 * user's first screen shows the onboarding form's title.
 */
package com.calrodor.chat

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule(order = 0) val app = FreshApp()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun newUserSeesTheOnboardingForm() {
        compose.onNodeWithText("Profil Anonim Kamu").assertIsDisplayed()
    }
}
