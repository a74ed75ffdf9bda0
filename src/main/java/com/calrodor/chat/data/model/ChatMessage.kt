/*
 * Chat message value whose id and timestamp default to a fresh random UUID and the current time
 * when it is constructed.
 */
package com.calrodor.chat.data.model

import java.util.UUID

data class ChatMessage(
    val id: String = UUID.randomUUID().toString(),
    val senderId: String = "",
    val text: String = "",
    val imagePath: String? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val isSelf: Boolean = false,
    val isSystem: Boolean = false
)
