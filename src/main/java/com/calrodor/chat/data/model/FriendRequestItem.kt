package com.calrodor.chat.data.model

import java.util.UUID

// Representasi permintaan pertemanan
data class FriendRequestItem(
    val requestId: String = UUID.randomUUID().toString(),
    val fromUserId: String,
    val fromName: String = "Teman Anonim",
    val fromAvatar: String = "ninja",
    val fromCustomPhoto: String? = null,
    val fromGender: String = "secret",
    val fromAge: Int = 21,
    val fromLocation: String = "Jakarta",
    val message: String = "Mengajak kamu berteman untuk mengobrol!",
    val timestamp: Long = System.currentTimeMillis()
)
