/*
 * One-to-one message value; unlike ChatMessage, senderId and targetUserId have no defaults and
 * must always be passed.
 */
package com.calrodor.chat.data.model

import java.util.UUID

data class DirectMessage(
    val id: String = UUID.randomUUID().toString(),
    val senderId: String,
    val targetUserId: String,
    val text: String = "",
    val imagePath: String? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val isSelf: Boolean = false
)
