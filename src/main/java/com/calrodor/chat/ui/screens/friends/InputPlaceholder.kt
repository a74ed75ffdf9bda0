package com.calrodor.chat.ui.screens.friends

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.calrodor.chat.ui.theme.textMuted

/**
 * Placeholder input teks pesan.
 */
internal val InputPlaceholder: @Composable () -> Unit = {
    Text(
        "Ketik pesan...",
        color = textMuted,
        fontSize = 14.sp,
    )
}
