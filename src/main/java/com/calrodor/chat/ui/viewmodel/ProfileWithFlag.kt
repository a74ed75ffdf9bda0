/*
 * Bundles a user profile and a first-time flag into a Pair, the shape OnboardedProfileRegistrar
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
        isFirst: Boolean
    ) = profile to isFirst
}
