package com.calrodor.chat.ui.screens.friends

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * Blokir & Hapus — teks tombol konfirmasi.
 */
internal val BlockConfirmLabel: @Composable RowScope.() -> Unit = {
    Text("Blokir & Hapus", color = Color.White, fontWeight = FontWeight.Bold)
}
