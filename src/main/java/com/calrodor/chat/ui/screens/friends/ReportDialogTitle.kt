package com.calrodor.chat.ui.screens.friends

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.calrodor.chat.ui.theme.textPrimary

/**
 * Laporkan Pengguna — title dialog.
 */
internal val ReportDialogTitle: @Composable () -> Unit = {
    Text("Laporkan Pengguna", color = textPrimary)
}
