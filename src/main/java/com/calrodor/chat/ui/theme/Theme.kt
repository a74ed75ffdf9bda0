/*
 * The app theme: MaterialTheme with a dark colour scheme built from the palette in Color.kt, so
 * Material components without explicit colours match the screens.
 */
package com.calrodor.chat.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val DarkColorScheme = darkColorScheme(
    primary = primaryNeon,
    onPrimary = bgDark,
    secondary = brandSecondary,
    onSecondary = bgDark,
    tertiary = accentCyan,
    onTertiary = bgDark,
    background = bgDark,
    onBackground = textPrimary,
    surface = surfaceDark,
    onSurface = textPrimary,
    surfaceVariant = surfaceCard,
    onSurfaceVariant = textSecondary,
    surfaceContainer = surfaceDark,
    surfaceContainerHigh = surfaceCard,
    surfaceContainerHighest = inputBg,
    outline = surfaceBorder,
    error = statusDanger,
    onError = Color.White
)

@Composable
fun AnonymousChatTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = DarkColorScheme,
        content = content
    )
}
