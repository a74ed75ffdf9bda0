/*
 * Holds the current user's own profile: default coordinates paired with the default location name,
 * an onboarding flag, and an optional custom photo as a path or Base64 text.
 */
package com.calrodor.chat.data.model

data class UserProfile(
    val userId: String = "",
    val nickname: String = "Anonim",
    val gender: String = "male",
    val age: Int = 21,
    val bio: String = "",
    val avatar: String = "ninja",
    val customPhotoPath: String? = null,
    val customPhotoBase64: String? = null,
    val locationName: String = "Jakarta",
    val latitude: Double = -6.2088,
    val longitude: Double = 106.8456,
    val isOnboarded: Boolean = false,
    val tags: List<String> = emptyList()
)
