/*
 * Immutable value pairing an avatar id with its emoji and display label.
 */
package com.calrodor.chat.data.model

data class AvatarItem(val id: String, val emoji: String, val label: String)
