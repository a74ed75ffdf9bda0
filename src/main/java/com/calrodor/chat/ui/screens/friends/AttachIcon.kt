package com.calrodor.chat.ui.screens.friends

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.calrodor.chat.ui.theme.accentCyan

/**
 * Tombol kirim foto — ikon.
 */
internal val AttachIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.Image, "Kirim Foto", tint = accentCyan,
    )
}
