package com.calrodor.chat.data.model

// Representasi topik minat
data class InterestItem(
    val tag: String,
    val title: String,
    val emoji: String,
    val description: String = ""
)
