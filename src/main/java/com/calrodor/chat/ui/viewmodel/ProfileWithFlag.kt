/*
 * Bundles a user profile and its connection flag into a Pair, the shape OnboardedProfileRegistrar
 * destructures.
 */
package com.calrodor.chat.ui.viewmodel

import com.calrodor.chat.data.model.UserProfile

/**
 * Pairs a profile with a boolean flag.
 */
internal class ProfileWithFlag {
    operator fun invoke(
        profile: UserProfile,
        isLinked: Boolean
    ) = profile to isLinked
}
