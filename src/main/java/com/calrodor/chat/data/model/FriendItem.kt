package com.calrodor.chat.data.model

// Representasi profil teman dan ringkasan obrolan terakhir
data class FriendItem(
    val userId: String,
    val name: String = "Teman Anonim",
    val avatar: String = "cat",
    val customPhoto: String? = null,
    val localPhotoPath: String? = null,
    val gender: String = "secret",
    val age: Int = 20,
    val locationName: String = "Jakarta",
    val lastMessage: String = "Sekarang kalian berteman!",
    val lastMessageTime: Long = System.currentTimeMillis(),
    val unreadCount: Int = 0
)
