/*
 * Holds a fixed catalogue of selectable avatars and maps an avatar id to its emoji.
 */
package com.calrodor.chat.data.model

object AvatarPresets {
    val list = listOf(
        AvatarItem("ninja", "🥷", "Ninja"),
        AvatarItem("ghost", "👻", "Hantu"),
        AvatarItem("robot", "🤖", "Robot"),
        AvatarItem("cat", "🐱", "Kucing"),
        AvatarItem("alien", "👽", "Alien"),
        AvatarItem("fox", "🦊", "Rubah"),
        AvatarItem("detective", "🕵️", "Detektif"),
        AvatarItem("wizard", "🧙", "Penyihir")
    )

    /**
     * Searches the list linearly for a matching id, so an unknown or empty id returns the 🎭
     * fallback rather than null.
     */
    fun getEmoji(avatarId: String): String {
        return list.find { it.id == avatarId }?.emoji ?: "🎭"
    }
}
