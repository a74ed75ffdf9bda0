/*
 * Holds a fixed set of chat-screen UI pieces: icons, button labels, menu entries, and dialog
 * titles and bodies, all in Indonesian. Each piece is built once and stored in a field of a
 * singleton object. None of the bodies reads a parameter or outer state, so every composition can
 * reuse the same instance instead of building a new lambda on each recomposition. All fields are
 * filled in the object's init block, which runs on first access, so callers only ever read ready
 * values. Colours come from the theme constants, except the send icon and the block button text,
 * which use plain white.
 */
package com.calrodor.chat.ui.screens.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.calrodor.chat.ui.theme.primaryNeon
import com.calrodor.chat.ui.theme.statusDanger
import com.calrodor.chat.ui.theme.textMuted
import com.calrodor.chat.ui.theme.textPrimary
import com.calrodor.chat.ui.theme.textSecondary

/** Shared, capture-free composable lambdas (icons and labels) used by the chat screen. */
internal object ComposableSingletonsChatScreenKt {
    /**
     * Pattern shared by every field below: it is lateinit because its value is built in init
     * rather than at declaration, and the private setter leaves init as the only writer.
     */
    internal lateinit var lambda_1: @Composable () -> Unit
      private set

    internal lateinit var lambda_2: @Composable () -> Unit
      private set

    internal lateinit var lambda_3: @Composable () -> Unit
      private set

    internal lateinit var lambda_4: @Composable () -> Unit
      private set

    internal lateinit var lambda_5: @Composable () -> Unit
      private set

    internal lateinit var lambda_6: @Composable () -> Unit
      private set

    internal lateinit var lambda_7: @Composable () -> Unit
      private set

    /**
     * Typed as a RowScope extension so it fits Row-based content slots; the body ignores the
     * receiver, as do the other RowScope entries.
     */
    internal lateinit var lambda_8: @Composable RowScope.() -> Unit
      private set

    internal lateinit var lambda_9: @Composable RowScope.() -> Unit
      private set

    internal lateinit var lambda_10: @Composable () -> Unit
      private set

    internal lateinit var lambda_11: @Composable () -> Unit
      private set

    internal lateinit var lambda_12: @Composable RowScope.() -> Unit
      private set

    internal lateinit var lambda_13: @Composable () -> Unit
      private set

    internal lateinit var lambda_14: @Composable () -> Unit
      private set

    internal lateinit var lambda_15: @Composable RowScope.() -> Unit
      private set

    internal lateinit var lambda_16: @Composable RowScope.() -> Unit
      private set

    internal lateinit var lambda_17: @Composable () -> Unit
      private set

    internal lateinit var lambda_18: @Composable () -> Unit
      private set

    internal lateinit var lambda_19: @Composable () -> Unit
      private set

    internal lateinit var lambda_20: @Composable RowScope.() -> Unit
      private set

    internal lateinit var lambda_21: @Composable RowScope.() -> Unit
      private set

    internal lateinit var lambda_22: @Composable () -> Unit
      private set

    internal lateinit var lambda_23: @Composable () -> Unit
      private set

    /**
     * Assignments run in declaration order during object initialization. Each call gets a distinct
     * integer key and false for tracking, which fits because no block is ever replaced or captures
     * changing values.
     */
    init {
        lambda_1 = composableLambdaInstance(
            -2005624643,
            false,
            @Composable {
                // Back icon with the description 'Kembali' (back) for accessibility; the
                // AutoMirrored variant flips in right-to-left layouts.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Kembali",
                    tint = textPrimary
                )
            }
        ) as @Composable () -> Unit
        lambda_2 = composableLambdaInstance(
            1267910452,
            false,
            @Composable {
                // Skip icon in the accent colour. Its description is the same text as lambda_4, so
                // the icon and the menu entry announce the same find-another-friend action.
                Icon(
                    imageVector = Icons.Default.SkipNext,
                    contentDescription = "Cari Teman Lain (Skip)",
                    tint = primaryNeon
                )
            }
        ) as @Composable () -> Unit
        lambda_3 = composableLambdaInstance(
            -1277844221,
            false,
            @Composable {
                // Overflow-menu icon in the secondary colour.
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = "Menu",
                    tint = textSecondary
                )
            }
        ) as @Composable () -> Unit
        lambda_4 = composableLambdaInstance(
            -1573039968,
            false,
            @Composable {
                // This and the next three are menu-entry labels: skip, block this user, report
                // this friend, and leave chat. The block and report entries use statusDanger, and
                // their strings start with an escaped symbol.
                Text(text = "Cari Teman Lain (Skip)", color = textPrimary)
            }
        ) as @Composable () -> Unit
        lambda_5 = composableLambdaInstance(
            1416479585,
            false,
            @Composable {
                Text(text = "\uD83D\uDEAB Blokir Pengguna Ini", color = statusDanger)
            }
        ) as @Composable () -> Unit
        lambda_6 = composableLambdaInstance(
            111031842,
            false,
            @Composable {
                Text(text = "\u26A0\uFE0F Laporkan Teman Ini", color = statusDanger)
            }
        ) as @Composable () -> Unit
        lambda_7 = composableLambdaInstance(
            -1194415901,
            false,
            @Composable {
                Text(text = "Tinggalkan Obrolan", color = textSecondary)
            }
        ) as @Composable () -> Unit
        // Small bold labels at 12 sp: 'Terima' (accept) here, and 'Cari Teman Baru' (find a new
        // friend) in lambda_9.
        lambda_8 = composableLambdaInstance(
            1444558379,
            false,
            @Composable { _: RowScope ->
                Text(
                    text = "Terima",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        ) as @Composable RowScope.() -> Unit
        lambda_9 = composableLambdaInstance(
            868134690,
            false,
            @Composable { _: RowScope ->
                Text(
                    text = "Cari Teman Baru",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        ) as @Composable RowScope.() -> Unit
        lambda_10 = composableLambdaInstance(
            -1386798613,
            false,
            @Composable {
                // Send icon tinted plain white instead of a theme colour, so it stays white
                // whatever the theme values are.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Send,
                    contentDescription = "Kirim",
                    tint = Color.White
                )
            }
        ) as @Composable () -> Unit
        // Emits no UI at all; it gives callers a non-null empty slot value.
        lambda_11 = composableLambdaInstance(
            362537421,
            false,
            @Composable { }
        ) as @Composable () -> Unit
        // 'Batal' (cancel) in muted text. lambda_16 has the same body but is a separate instance,
        // so editing one leaves the other unchanged.
        lambda_12 = composableLambdaInstance(
            -754105746,
            false,
            @Composable { _: RowScope ->
                Text(text = "Batal", color = textMuted)
            }
        ) as @Composable RowScope.() -> Unit
        lambda_13 = composableLambdaInstance(
            -1338198678,
            false,
            @Composable {
                // Decorative warning icon: the null description makes accessibility services skip
                // it. lambda_17 repeats it as a separate instance.
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = null,
                    tint = statusDanger
                )
            }
        ) as @Composable () -> Unit
        lambda_14 = composableLambdaInstance(
            -1905110711,
            false,
            @Composable {
                // Dialog title 'report chat partner' in primary text.
                Text(text = "Laporkan Teman Obrolan", color = textPrimary)
            }
        ) as @Composable () -> Unit
        // Bold white 'Blokir Sekarang' (block now), the only label here that uses a fixed colour
        // rather than a theme one.
        lambda_15 = composableLambdaInstance(
            -484682988,
            false,
            @Composable { _: RowScope ->
                Text(
                    text = "Blokir Sekarang",
                    color = Color.White,
                    fontWeight = FontWeight.Bold
                )
            }
        ) as @Composable RowScope.() -> Unit
        lambda_16 = composableLambdaInstance(
            -2004722331,
            false,
            @Composable { _: RowScope ->
                Text(text = "Batal", color = textMuted)
            }
        ) as @Composable RowScope.() -> Unit
        lambda_17 = composableLambdaInstance(
            -677314207,
            false,
            @Composable {
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = null,
                    tint = statusDanger
                )
            }
        ) as @Composable () -> Unit
        lambda_18 = composableLambdaInstance(
            -18931328,
            false,
            @Composable {
                // Block confirmation title; lambda_19 below is its body text.
                Text(text = "Blokir Pengguna Ini?", color = textPrimary)
            }
        ) as @Composable () -> Unit
        lambda_19 = composableLambdaInstance(
            639451551,
            false,
            @Composable {
                // Says a blocked user can never contact you again or be paired with you in search
                // or the location radar, and that the conversation ends at once. The 18 sp line
                // height sets spacing for the wrapped 13 sp lines.
                Text(
                    text = "Pengguna ini tidak akan pernah dapat menghubungi Anda atau dipasangkan lagi dengan Anda di pencarian dan radar lokasi. Percakapan ini akan langsung diakhiri.",
                    color = textSecondary,
                    fontSize = 13.sp,
                    lineHeight = 18.sp
                )
            }
        ) as @Composable () -> Unit
        // 'Keluar' (leave) in the danger colour; lambda_21 holds 'Tetap di Sini' (stay here) in
        // secondary text.
        lambda_20 = composableLambdaInstance(
            -1768400728,
            false,
            @Composable { _: RowScope ->
                Text(text = "Keluar", color = statusDanger)
            }
        ) as @Composable RowScope.() -> Unit
        lambda_21 = composableLambdaInstance(
            -451634970,
            false,
            @Composable { _: RowScope ->
                Text(text = "Tetap di Sini", color = textSecondary)
            }
        ) as @Composable RowScope.() -> Unit
        lambda_22 = composableLambdaInstance(
            1534156033,
            false,
            @Composable {
                // Leave-chat question title; lambda_23 below is its body.
                Text(text = "Tinggalkan Obrolan?", color = textPrimary)
            }
        ) as @Composable () -> Unit
        lambda_23 = composableLambdaInstance(
            -2102428384,
            false,
            @Composable {
                // Asks whether the user is sure they want to leave this conversation and return to
                // the main menu. No size is set, so it takes the surrounding text style.
                Text(
                    text = "Apakah kamu yakin ingin keluar dari percakapan ini dan kembali ke menu utama?",
                    color = textSecondary
                )
            }
        ) as @Composable () -> Unit
    }
}
