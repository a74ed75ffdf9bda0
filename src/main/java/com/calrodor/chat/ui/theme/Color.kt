/*
 * The app's dark neon palette: dark background and surfaces, a neon primary, a cyan accent and
 * light text that stays readable on every surface.
 */
package com.calrodor.chat.ui.theme

import androidx.compose.ui.graphics.Color

// Latar & permukaan
val bgDark = Color(0xFF0D0D1A)
val surfaceDark = Color(0xFF15152A)
val surfaceCard = Color(0xFF1E1E38)
val surfaceBorder = Color(0xFF2E2E50)
val inputBg = Color(0xFF26264A)

// Warna brand & aksen
val primaryNeon = Color(0xFFB15CFF)
val accentCyan = Color(0xFF00E5FF)
val accentGreen = Color(0xFF16A34A)
val brandWhite = Color(0xFFF4F4FB)
val brandSecondary = Color(0xFF03DAC6)

// Teks
val textPrimary = Color(0xFFF1F1F8)
val textSecondary = Color(0xFFBDBDD4)
val textMuted = Color(0xFF8E8EAD)

// Status & gender
val statusDanger = Color(0xFFFF5C7A)
val genderMale = Color(0xFF4FC3F7)
val genderFemale = Color(0xFFFF79C6)
val genderSecret = Color(0xFFFFD166)
