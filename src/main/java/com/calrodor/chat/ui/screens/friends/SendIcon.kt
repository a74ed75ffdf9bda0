package com.calrodor.chat.ui.screens.friends

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Tombol kirim pesan — ikon.
 */
internal val SendIcon: @Composable () -> Unit = {
    Icon(
        Icons.AutoMirrored.Filled.Send, "Kirim", tint = Color.White,
    )
}
