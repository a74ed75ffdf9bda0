package com.calrodor.chat.ui.screens.friends

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.calrodor.chat.ui.theme.textMuted

/**
 * Batal — teks tombol.
 */
internal val ReportCancelLabel: @Composable RowScope.() -> Unit = {
    Text("Batal", color = textMuted)
}
