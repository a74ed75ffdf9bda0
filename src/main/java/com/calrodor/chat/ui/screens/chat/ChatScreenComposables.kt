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
internal object ChatScreenComposables {
    /**
     * Pattern shared by every field below: it is lateinit because its value is built in init
     * rather than at declaration, and the private setter leaves init as the only writer.
     */
    internal lateinit var backIcon: @Composable () -> Unit
      private set

    internal lateinit var skipIcon: @Composable () -> Unit
      private set

    internal lateinit var menuIcon: @Composable () -> Unit
      private set

    internal lateinit var skipMenuLabel: @Composable () -> Unit
      private set

    internal lateinit var blockMenuLabel: @Composable () -> Unit
      private set

    internal lateinit var reportMenuLabel: @Composable () -> Unit
      private set

    internal lateinit var leaveMenuLabel: @Composable () -> Unit
      private set

    /**
     * Typed as a RowScope extension so it fits Row-based content slots; the body ignores the
     * receiver, as do the other RowScope entries.
     */
    internal lateinit var acceptButtonLabel: @Composable RowScope.() -> Unit
      private set

    internal lateinit var findNewFriendButtonLabel: @Composable RowScope.() -> Unit
      private set

    internal lateinit var sendIcon: @Composable () -> Unit
      private set

    internal lateinit var emptySlot: @Composable () -> Unit
      private set

    internal lateinit var reportCancelLabel: @Composable RowScope.() -> Unit
      private set

    internal lateinit var reportDialogIcon: @Composable () -> Unit
      private set

    internal lateinit var reportDialogTitle: @Composable () -> Unit
      private set

    internal lateinit var blockConfirmLabel: @Composable RowScope.() -> Unit
      private set

    internal lateinit var blockCancelLabel: @Composable RowScope.() -> Unit
      private set

    internal lateinit var blockDialogIcon: @Composable () -> Unit
      private set

    internal lateinit var blockDialogTitle: @Composable () -> Unit
      private set

    internal lateinit var blockDialogText: @Composable () -> Unit
      private set

    internal lateinit var leaveConfirmLabel: @Composable RowScope.() -> Unit
      private set

    internal lateinit var stayLabel: @Composable RowScope.() -> Unit
      private set

    internal lateinit var leaveDialogTitle: @Composable () -> Unit
      private set

    internal lateinit var leaveDialogText: @Composable () -> Unit
      private set

    /**
     * Assignments run in declaration order during object initialization. Each call gets a distinct
     * integer key and false for tracking, which fits because no block is ever replaced or captures
     * changing values.
     */
    init {
        backIcon = composableLambdaInstance(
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
        skipIcon = composableLambdaInstance(
            1267910452,
            false,
            @Composable {
                // Skip icon in the accent colour. Its description is the same text as skipMenuLabel,
                // so the icon and the menu entry announce the same find-another-friend action.
                Icon(
                    imageVector = Icons.Default.SkipNext,
                    contentDescription = "Cari Teman Lain (Skip)",
                    tint = primaryNeon
                )
            }
        ) as @Composable () -> Unit
        menuIcon = composableLambdaInstance(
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
        skipMenuLabel = composableLambdaInstance(
            -1573039968,
            false,
            @Composable {
                // This and the next three are menu-entry labels: skip, block this user, report
                // this friend, and leave chat. The block and report entries use statusDanger, and
                // their strings start with an escaped symbol.
                Text(text = "Cari Teman Lain (Skip)", color = textPrimary)
            }
        ) as @Composable () -> Unit
        blockMenuLabel = composableLambdaInstance(
            1416479585,
            false,
            @Composable {
                Text(text = "\uD83D\uDEAB Blokir Pengguna Ini", color = statusDanger)
            }
        ) as @Composable () -> Unit
        reportMenuLabel = composableLambdaInstance(
            111031842,
            false,
            @Composable {
                Text(text = "\u26A0\uFE0F Laporkan Teman Ini", color = statusDanger)
            }
        ) as @Composable () -> Unit
        leaveMenuLabel = composableLambdaInstance(
            -1194415901,
            false,
            @Composable {
                Text(text = "Tinggalkan Obrolan", color = textSecondary)
            }
        ) as @Composable () -> Unit
        // Small bold labels at 12 sp: 'Terima' (accept) here, and 'Cari Teman Baru' (find a new
        // friend) in findNewFriendButtonLabel.
        acceptButtonLabel = composableLambdaInstance(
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
        findNewFriendButtonLabel = composableLambdaInstance(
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
        sendIcon = composableLambdaInstance(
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
        emptySlot = composableLambdaInstance(
            362537421,
            false,
            @Composable { }
        ) as @Composable () -> Unit
        // 'Batal' (cancel) in muted text. blockCancelLabel has the same body but is a separate
        // instance, so editing one leaves the other unchanged.
        reportCancelLabel = composableLambdaInstance(
            -754105746,
            false,
            @Composable { _: RowScope ->
                Text(text = "Batal", color = textMuted)
            }
        ) as @Composable RowScope.() -> Unit
        reportDialogIcon = composableLambdaInstance(
            -1338198678,
            false,
            @Composable {
                // Decorative warning icon: the null description makes accessibility services skip
                // it. blockDialogIcon repeats it as a separate instance.
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = null,
                    tint = statusDanger
                )
            }
        ) as @Composable () -> Unit
        reportDialogTitle = composableLambdaInstance(
            -1905110711,
            false,
            @Composable {
                // Dialog title 'report chat partner' in primary text.
                Text(text = "Laporkan Teman Obrolan", color = textPrimary)
            }
        ) as @Composable () -> Unit
        // Bold white 'Blokir Sekarang' (block now), the only label here that uses a fixed colour
        // rather than a theme one.
        blockConfirmLabel = composableLambdaInstance(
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
        blockCancelLabel = composableLambdaInstance(
            -2004722331,
            false,
            @Composable { _: RowScope ->
                Text(text = "Batal", color = textMuted)
            }
        ) as @Composable RowScope.() -> Unit
        blockDialogIcon = composableLambdaInstance(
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
        blockDialogTitle = composableLambdaInstance(
            -18931328,
            false,
            @Composable {
                // Block confirmation title; blockDialogText below is its body text.
                Text(text = "Blokir Pengguna Ini?", color = textPrimary)
            }
        ) as @Composable () -> Unit
        blockDialogText = composableLambdaInstance(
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
        // 'Keluar' (leave) in the danger colour; stayLabel holds 'Tetap di Sini' (stay here) in
        // secondary text.
        leaveConfirmLabel = composableLambdaInstance(
            -1768400728,
            false,
            @Composable { _: RowScope ->
                Text(text = "Keluar", color = statusDanger)
            }
        ) as @Composable RowScope.() -> Unit
        stayLabel = composableLambdaInstance(
            -451634970,
            false,
            @Composable { _: RowScope ->
                Text(text = "Tetap di Sini", color = textSecondary)
            }
        ) as @Composable RowScope.() -> Unit
        leaveDialogTitle = composableLambdaInstance(
            1534156033,
            false,
            @Composable {
                // Leave-chat question title; leaveDialogText below is its body.
                Text(text = "Tinggalkan Obrolan?", color = textPrimary)
            }
        ) as @Composable () -> Unit
        leaveDialogText = composableLambdaInstance(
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
