package com.calrodor.chat.data.model

import androidx.compose.ui.graphics.Color
import com.calrodor.chat.ui.theme.accentCyan
import com.calrodor.chat.ui.theme.primaryNeon

// Representasi topik minat
data class InterestItem(
    val tag: String,
    val title: String,
    val emoji: String,
    val description: String = "",
    // Background of the emoji circle on the interest cards
    val gradientColors: List<Color> = listOf(primaryNeon, accentCyan)
)
