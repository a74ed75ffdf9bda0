/*
 * Draws a looping radar animation by stacking a Canvas under a centered avatar inside a Box. One
 * infinite transition drives three ring progress values from 0 to 1 over 2400 ms, started with 0,
 * 800 and 1600 ms of delay, plus a 0 to 360 rotation value that the drawing never reads. On each
 * frame the Canvas draws a faint static grid of three rings and a crosshair, then three rings
 * whose radius grows and whose alpha fades with their progress. The avatar is composed last, so it
 * sits on top of the rings.
 */
package com.calrodor.chat.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calrodor.chat.ui.theme.accentCyan
import com.calrodor.chat.ui.theme.primaryNeon

/**
 * RadarPulse — The "Finding a match..." animation.
 *
 * It shows 3 concentric rings expanding outward from the user's avatar,
 * over a faint static grid of rings and crosshair lines.
 *
 * This is purely visual.
 *
 * [avatarEmoji], [avatarId] — accepted but not used for drawing
 * [customPhotoBase64] — if set, shows their actual photo
 * [size] — total diameter of the radar widget
 */
@Composable
fun RadarPulse(
    gender: String = "male",
    avatarEmoji: String = "👨",
    avatarId: String = "ninja",
    customPhotoBase64: String? = null,
    localPhotoPath: String? = null,
    modifier: Modifier = Modifier,
    size: Dp = 260.dp
) {
    // A single remembered transition keeps all four values on one clock across recompositions, and
    // each frame's new values trigger a redraw of the Canvas.
    val infiniteTransition = rememberInfiniteTransition(label = "RadarTransition")

    // 3 rings with staggered timing
    val pulse1 by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2400, easing = FastOutSlowInEasing), RepeatMode.Restart),
        label = "Wave1"
    )
    // The tween delay repeats on every iteration, so wave 2 rests at 0 for 800 ms of each 3200 ms
    // cycle. While it rests, its radius is zero, and it stays hidden under the 72 dp avatar.
    val pulse2 by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2400, delayMillis = 800, easing = FastOutSlowInEasing), RepeatMode.Restart),
        label = "Wave2"
    )
    // With a 1600 ms delay, wave 3's cycle is 4000 ms. The three waves therefore run on different
    // periods, and the spacing between them shifts from cycle to cycle.
    val pulse3 by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2400, delayMillis = 1600, easing = FastOutSlowInEasing), RepeatMode.Restart),
        label = "Wave3"
    )

    // Sweep rotation (animated but not drawn)
    val sweep by infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(3000, easing = LinearEasing), RepeatMode.Restart),
        label = "Sweep"
    )

    // Center alignment places the avatar at the Canvas center, which is the origin of every ring.
    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.Center
    ) {
        // ── Canvas draws the grid + expanding rings ──────────────────
        Canvas(modifier = Modifier.size(size)) {
            // In the draw scope, center is the midpoint of the Canvas in pixels.
            val center = this.center
            // The size parameter shadows the draw scope's own size, so this converts the Dp
            // diameter to pixels. For example, 260 dp at density 2 gives 520 px and a max radius
            // of 260 px. At pulse1 = 0.5, wave 1 then has a 130 px radius and alpha (1 − 0.5) ×
            // 0.45 = 0.225.
            val maxRadius = size.toPx() / 2f

            // Static rings — very faint grid
            drawCircle(
                color = accentCyan.copy(alpha = 0.12f),
                radius = maxRadius * (1f / 3f),
                center = center,
                style = Stroke(width = 1.dp.toPx())
            )
            // With a 260 px max radius, the grid rings fall at about 86.7, 173.3 and 260 px.
            drawCircle(
                color = accentCyan.copy(alpha = 0.12f),
                radius = maxRadius * (2f / 3f),
                center = center,
                style = Stroke(width = 1.dp.toPx())
            )
            // The outer ring runs along the edge of the Canvas, so half of its stroke lies past
            // the bounds.
            drawCircle(
                color = accentCyan.copy(alpha = 0.12f),
                radius = maxRadius,
                center = center,
                style = Stroke(width = 1.dp.toPx())
            )

            // Crosshair lines
            drawLine(accentCyan.copy(alpha = 0.08f),
                Offset(center.x, 0f), Offset(center.x, size.toPx()),
                strokeWidth = 1.dp.toPx())
            // Together with the vertical line, this full-width horizontal line crosses at the
            // center to form the crosshair.
            drawLine(accentCyan.copy(alpha = 0.08f),
                Offset(0f, center.y), Offset(size.toPx(), center.y),
                strokeWidth = 1.dp.toPx())

            // Expanding wave 1
            drawCircle(
                color = primaryNeon.copy(alpha = (1f - pulse1) * 0.45f),
                radius = maxRadius * pulse1,
                center = center,
                style = Stroke(width = 2.dp.toPx())
            )
            // Expanding wave 2
            drawCircle(
                color = accentCyan.copy(alpha = (1f - pulse2) * 0.35f),
                radius = maxRadius * pulse2,
                center = center,
                style = Stroke(width = 1.5.dp.toPx())
            )
            // Expanding wave 3
            drawCircle(
                color = primaryNeon.copy(alpha = (1f - pulse3) * 0.25f),
                radius = maxRadius * pulse3,
                center = center,
                style = Stroke(width = 1.dp.toPx())
            )
        }

        // ── Center avatar (custom photo or local selfie) ───────────────────
        UserAvatarView(
            gender = gender,
            customPhotoBase64 = customPhotoBase64,
            localPhotoPath = localPhotoPath,
            size = 72.dp,
            borderColor = primaryNeon,
            borderWidth = 2.dp
        )
    }
}
