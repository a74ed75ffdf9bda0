package com.calrodor.chat.ui.screens.friends

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.calrodor.chat.ui.theme.statusDanger

/**
 * Teks Blokir & Hapus Teman berwarna bahaya.
 */
internal val BlockMenuLabel: @Composable () -> Unit = {
    Text("🚫 Blokir & Hapus Teman", color = statusDanger)
}
