/*
 * Transition for AnimatedContent keyed by a String, where the incoming content fades in while the
 * outgoing content fades out.
 */
package com.calrodor.chat

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

private object AppNavigationTransition : (AnimatedContentTransitionScope<String>) -> ContentTransform {
    /**
     * The initial and target states are never read, so every change of key uses the same
     * crossfade.
     */
    override fun invoke(animatedContent: AnimatedContentTransitionScope<String>): ContentTransform =
        fadeIn() togetherWith fadeOut()
}
