/*
 * Draws one chat message as a bubble: own messages on the right in the neon colour, the partner's
 * on the left on a card, and system messages centred as a small muted note. A message with an
 * imagePath shows the image file above its text; tapping it hands the path to onImageClick.
 * MessageBubble draws a direct message the same way.
 */
package com.calrodor.chat.ui.components

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrodor.chat.data.model.ChatMessage
import com.calrodor.chat.data.model.DirectMessage
import com.calrodor.chat.ui.theme.bgDark
import com.calrodor.chat.ui.theme.surfaceBorder
import com.calrodor.chat.ui.theme.surfaceCard
import com.calrodor.chat.ui.theme.primaryNeon
import com.calrodor.chat.ui.theme.textMuted
import com.calrodor.chat.ui.theme.textPrimary
import com.calrodor.chat.ui.theme.textSecondary
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One message of the random chat. onImageClick receives the message's imagePath.
 */
@Composable
fun ChatBubble(
    message: ChatMessage,
    onImageClick: (String) -> Unit
) {
    // System notes (partner joined, left, ...) sit centred, without a bubble tail or time.
    if (message.isSystem) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = message.text,
                color = textMuted,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(surfaceCard)
                    .padding(horizontal = 12.dp, vertical = 4.dp)
            )
        }
        return
    }

    val isSelf = message.isSelf
    // The corner next to the sender's side is kept small, like a tail.
    val shape = if (isSelf) {
        RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomStart = 16.dp, bottomEnd = 4.dp)
    } else {
        RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomStart = 4.dp, bottomEnd = 16.dp)
    }
    // Decoded once per path; a missing or unreadable file gives null and no image is drawn.
    val bitmap = remember(message.imagePath) {
        message.imagePath
            ?.takeIf { it.isNotBlank() && File(it).exists() }
            ?.let { BitmapFactory.decodeFile(it) }
    }
    val time = remember(message.timestamp) {
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(message.timestamp))
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 3.dp),
        horizontalArrangement = if (isSelf) Arrangement.End else Arrangement.Start
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = 280.dp)
                .clip(shape)
                .background(if (isSelf) primaryNeon else surfaceCard)
                .padding(horizontal = 10.dp, vertical = 7.dp),
            horizontalAlignment = if (isSelf) Alignment.End else Alignment.Start
        ) {
            if (bitmap != null) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "Foto",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(200.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(surfaceBorder)
                        .clickable { onImageClick(message.imagePath!!) }
                )
                if (message.text.isNotBlank()) Spacer(modifier = Modifier.height(6.dp))
            } else if (!message.imagePath.isNullOrBlank()) {
                Text(
                    text = "🖼️ Foto tidak tersedia",
                    color = if (isSelf) bgDark else textMuted,
                    fontSize = 12.sp
                )
            }
            if (message.text.isNotBlank()) {
                Text(
                    text = message.text,
                    color = if (isSelf) bgDark else textPrimary,
                    fontSize = 14.sp
                )
            }
            Text(
                text = time,
                color = if (isSelf) bgDark.copy(alpha = 0.6f) else textSecondary,
                fontSize = 10.sp,
                modifier = Modifier.padding(top = 2.dp)
            )
        }
    }
}

/**
 * One message of a direct (friend) chat, drawn as a ChatBubble.
 */
@Composable
fun MessageBubble(
    message: DirectMessage,
    onImageClick: (String) -> Unit
) {
    // Fields are copied one to one into a ChatMessage.
    ChatBubble(
        message = ChatMessage(
            id = message.id,
            senderId = message.senderId,
            text = message.text,
            imagePath = message.imagePath,
            timestamp = message.timestamp,
            isSelf = message.isSelf
        ),
        onImageClick = onImageClick
    )
}
