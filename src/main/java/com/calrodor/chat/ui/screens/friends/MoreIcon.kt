package com.calrodor.chat.ui.screens.friends

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.calrodor.chat.ui.theme.textSecondary

/**
 * Ikon menu lainnya.
 */
internal val MoreIcon: @Composable () -> Unit = {
    Icon(Icons.Default.MoreVert, "Menu", tint = textSecondary)
}
