package com.calrodor.chat.ui.screens.friends

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.calrodor.chat.ui.theme.textPrimary

/**
 * Blokir & Hapus Teman? — title dialog.
 */
internal val BlockDialogTitle: @Composable () -> Unit = {
    Text("Blokir & Hapus Teman?", color = textPrimary)
}
