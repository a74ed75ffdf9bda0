package com.calrodor.chat.ui.screens.friends

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.calrodor.chat.ui.theme.statusDanger

/**
 * Peringatan — icon dialog blokir.
 */
internal val BlockDialogIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Warning, null, tint = statusDanger)
}
