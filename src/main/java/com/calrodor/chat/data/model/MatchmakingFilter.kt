/*
 * Holds matchmaking criteria: target gender defaults to "all", with no tags and zero distance.
 */
package com.calrodor.chat.data.model

data class MatchmakingFilter(
    val targetGender: String = "all",
    val selectedTags: List<String> = emptyList(),
    val maxDistanceKm: Int = 0
)
