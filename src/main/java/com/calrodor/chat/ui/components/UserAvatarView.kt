/*
 * Draws a circular profile picture that shows a decoded photo when one is available and otherwise
 * a gender emoji. The border color and the fallback emoji are both chosen from the lowercased
 * gender string. The bitmap is decoded inside remember, keyed on the path and the Base64 string,
 * so it is only decoded again when one of those two inputs changes.
 */
package com.calrodor.chat.ui.components

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrodor.chat.data.util.ImageUtils
import com.calrodor.chat.ui.theme.genderFemale
import com.calrodor.chat.ui.theme.genderMale
import com.calrodor.chat.ui.theme.primaryNeon
import com.calrodor.chat.ui.theme.surfaceCard
import java.io.File

/**
 * UserAvatarView - Komponen tampilan foto profil pengguna
 *
 * Jika user memiliki foto asli (customPhotoBase64 / localPhotoPath), tampilkan foto tersebut.
 * Jika tidak, gunakan fallback emoji avatar berdasarkan gender.
 */
@Composable
fun UserAvatarView(
    gender: String = "male",
    avatarId: String = "",
    customPhotoBase64: String? = null,
    localPhotoPath: String? = null,
    size: Dp = 48.dp,
    borderColor: Color? = null,
    borderWidth: Dp = 1.5.dp,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // An explicit borderColor always wins over the gender color. Gender is matched
    // case-insensitively, so "Female" gives genderFemale, while any unmatched value such as
    // "secret" gives primaryNeon.
    val resolvedBorderColor = borderColor ?: when (gender.lowercase()) {
        "female" -> genderFemale
        "male" -> genderMale
        else -> primaryNeon
    }

    // Sederhana: dekode bitmap dari file lokal atau base64
    val bitmap = remember(localPhotoPath, customPhotoBase64) {
        // The local path takes precedence over the Base64 string. The Base64 string is used only
        // when the path is blank, or when the path is set but the file does not exist.
        when {
            !localPhotoPath.isNullOrBlank() -> {
                val file = File(localPhotoPath)
                // A path to a file that no longer exists is not decoded; the code falls through to
                // the Base64 string instead, or to null when that is also blank.
                if (file.exists()) {
                    BitmapFactory.decodeFile(file.absolutePath)
                } else if (!customPhotoBase64.isNullOrBlank()) {
                    ImageUtils.decodeBase64ToBitmap(customPhotoBase64)
                } else null
            }
            !customPhotoBase64.isNullOrBlank() -> {
                ImageUtils.decodeBase64ToBitmap(customPhotoBase64)
            }
            else -> null
        }
    }

    // The caller's modifier comes first in the chain. A border is added only when borderWidth is
    // positive, and the avatar is clickable only when onClick is non-null.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(surfaceCard)
            .then(
                if (borderWidth > 0.dp)
                    Modifier.border(borderWidth, resolvedBorderColor, CircleShape)
                else Modifier
            )
            .then(
                if (onClick != null) Modifier.clickable(onClick = onClick)
                else Modifier
            ),
        contentAlignment = Alignment.Center
    ) {
        // A null bitmap means neither source was usable, so the emoji fallback is drawn instead.
        if (bitmap != null) {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = "Foto Profil",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            // Fallback: Emoji sederhana
            val emoji = when (gender.lowercase()) {
                "female" -> "👩"
                "male" -> "👨"
                "secret" -> "👤"
                else -> "👨"
            }
            // The emoji is sized from the avatar's dp value: a 48.dp avatar gives 48 × 0.52 =
            // 24.96.sp.
            androidx.compose.material3.Text(
                text = emoji,
                fontSize = (size.value * 0.52f).sp
            )
        }
    }
}
