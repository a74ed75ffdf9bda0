/*
 * Holds a chat partner's public details and turns gender and distance into display labels,
 * recomputed on every read rather than stored.
 */
package com.calrodor.chat.data.model

import java.util.Locale

data class PartnerProfile(
    val id: String = "",
    val name: String = "Teman Anonim",
    val gender: String = "secret",
    val age: Int = 20,
    val bio: String = "",
    val avatar: String = "ghost",
    val customPhoto: String? = null,
    val locationName: String = "",
    val distanceKm: Double? = null,
    val commonTags: List<String> = emptyList()
) {
    /**
     * Matching ignores case, and any other value, including the default "secret", shows as Anonim.
     */
    val displayGender: String get() = when (gender.lowercase()) {
        "male" -> "Pria"
        "female" -> "Wanita"
        else -> "Anonim"
    }

    val displayDistance: String get() = if (distanceKm == null) {
        if (locationName.isNotBlank()) "📍 $locationName" else ""
    } else {
        if (distanceKm < 1.0) {
            "📍 Sangat dekat (< 1 km)"
        } else {
            // Locale.US keeps a dot as the decimal separator, so 3.456 km with locationName
            // Bandung gives "📍 ~3.5 km • Bandung".
            val roundDist = String.format(Locale.US, "%.1f", distanceKm)
            val loc = if (locationName.isNotBlank()) " • $locationName" else ""
            "📍 ~$roundDist km$loc"
        }
    }
}
