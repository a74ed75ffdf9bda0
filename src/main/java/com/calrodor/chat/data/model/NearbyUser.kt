/*
 * Describes a user shown in a nearby list, with a default for every field except userId.
 */
package com.calrodor.chat.data.model

data class NearbyUser(
    val userId: String,
    val nickname: String = "Anonim",
    val gender: String = "secret",
    val age: Int = 20,
    val bio: String = "",
    val avatar: String = "cat",
    val customPhoto: String? = null,
    val locationName: String = "Jakarta",
    val distanceKm: Double = 0.0,
    val tags: List<String> = emptyList(),
    val isRequestSent: Boolean = false
) {
    /**
     * Lowercases the gender first, so "MALE" gives Pria; any other value, including the default
     * "secret", gives Anonim.
     */
    fun getDisplayGender(): String {
        return when (gender.lowercase()) {
            "male" -> "Pria"
            "female" -> "Wanita"
            else -> "Anonim"
        }
    }
}
