/*
 * Registers a profile with the socket manager only when the pair's flag is true and the profile is
 * onboarded; otherwise the call does nothing.
 */
package com.calrodor.chat.ui.viewmodel

import com.calrodor.chat.data.model.UserProfile

/**
 * Registers a profile with the socket manager when the flag is set and the user is onboarded.
 */
internal class OnboardedProfileRegistrar(val viewModel: ChatViewModel) {
    operator fun invoke(profileWithFlag: Pair<UserProfile, Boolean>) {
        val (profile, isLinked) = profileWithFlag
        // Example: (profile, true) with isOnboarded false skips registration.
        if (isLinked && profile.isOnboarded) {
            viewModel.socketManager.registerProfile(profile)
        }
    }
}
