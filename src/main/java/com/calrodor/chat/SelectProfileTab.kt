/*
 * Sets the shared tab state to PROFILE, and composables reading that MutableState then recompose.
 */
package com.calrodor.chat

import androidx.compose.runtime.MutableState

class SelectProfileTab(private val selectedTab: MutableState<MainTab>) : () -> Unit {
    override fun invoke() {
        selectedTab.value = MainTab.PROFILE
    }
}
