package com.calrodor.chat.ui.screens.friends

import androidx.compose.runtime.Composable

/**
 * Konten kosong.
 */
internal val EmptyContent: @Composable () -> Unit = {
}
