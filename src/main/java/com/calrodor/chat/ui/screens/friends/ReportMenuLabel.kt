package com.calrodor.chat.ui.screens.friends

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.calrodor.chat.ui.theme.statusDanger

/**
 * Teks Laporkan Pengguna berwarna bahaya.
 */
internal val ReportMenuLabel: @Composable () -> Unit = {
    Text("⚠️ Laporkan Pengguna", color = statusDanger)
}
