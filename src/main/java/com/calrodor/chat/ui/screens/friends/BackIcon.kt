package com.calrodor.chat.ui.screens.friends

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.calrodor.chat.ui.theme.textPrimary

/**
 * Ikon tombol kembali.
 */
internal val BackIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali", tint = textPrimary)
}
