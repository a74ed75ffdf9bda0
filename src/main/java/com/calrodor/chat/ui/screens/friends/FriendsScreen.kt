/*
 * Draws a friends screen in Jetpack Compose. It shows a heading and then one scrolling lazy list:
 * pending incoming friend requests first, when there are any, and then the accepted friends.
 * FriendsScreen holds no state of its own. It receives both lists and passes each user action back
 * out through callbacks, capturing each row's item in the lambda it hands to IncomingRequestCard
 * or FriendChatRow. The two row composables share the same rounded card, avatar and gender-colored
 * label. A request card adds decline and accept buttons and an optional quoted message, while a
 * friend row is clickable and shows the last message, its time and a location.
 */
package com.calrodor.chat.ui.screens.friends

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrodor.chat.data.model.FriendItem
import com.calrodor.chat.data.model.FriendRequestItem
import com.calrodor.chat.ui.components.UserAvatarView
import com.calrodor.chat.ui.theme.accentCyan
import com.calrodor.chat.ui.theme.accentGreen
import com.calrodor.chat.ui.theme.bgDark
import com.calrodor.chat.ui.theme.genderFemale
import com.calrodor.chat.ui.theme.genderMale
import com.calrodor.chat.ui.theme.genderSecret
import com.calrodor.chat.ui.theme.primaryNeon
import com.calrodor.chat.ui.theme.surfaceBorder
import com.calrodor.chat.ui.theme.surfaceCard
import com.calrodor.chat.ui.theme.surfaceDark
import com.calrodor.chat.ui.theme.textMuted
import com.calrodor.chat.ui.theme.textPrimary
import com.calrodor.chat.ui.theme.textSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Stateless entry point: the caller owns both lists and must supply new lists for the screen to
 * change, for example after a request is accepted.
 */
@Composable
fun FriendsScreen(
    incomingRequests: List<FriendRequestItem>,
    friendsList: List<FriendItem>,
    onAcceptRequest: (FriendRequestItem) -> Unit,
    onDeclineRequest: (FriendRequestItem) -> Unit,
    onFriendClick: (FriendItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first and this screen's sizing, background and padding are
    // chained after it. Because the background comes before the padding, the dark color also fills
    // the 20/16 dp padded margin.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(bgDark)
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        Text(
            text = "Daftar Teman & Chat",
            color = textPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = "Orang yang telah disetujui berteman denganmu",
            color = textMuted,
            fontSize = 12.sp,
            modifier = Modifier.padding(bottom = 16.dp, top = 2.dp)
        )

        // Headers, request cards and friend rows are all items of this one list, so they scroll
        // together and 14 dp separates every pair of neighbours, headers included.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // 1. Permintaan Masuk (Pending Requests)
            if (incomingRequests.isNotEmpty()) {
                item {
                    Text(
                        text = "Permintaan Masuk (${incomingRequests.size})",
                        color = primaryNeon,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // Compose requires every key in a lazy list to be distinct, so request ids and
                // friend ids must not collide with each other. The keys also keep each card
                // attached to its item when the list reorders or shrinks.
                items(incomingRequests, key = { it.requestId }) { item ->
                    IncomingRequestCard(
                        request = item,
                        onAccept = { onAcceptRequest(item) },
                        onDecline = { onDeclineRequest(item) }
                    )
                }

                // This friends header is emitted only inside the requests branch. With no
                // requests, the friends start right under the title with no header. With requests
                // and no friends, it reads "Teman (0)" followed by the empty-state text.
                item {
                    Text(
                        text = "Teman (${friendsList.size})",
                        color = textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // 2. Daftar Teman (Active Friends)
            if (friendsList.isEmpty()) {
                // An empty friends list gets a single placeholder item instead of rows.
                item {
                    Text(
                        text = "Belum ada teman",
                        color = textMuted,
                        fontSize = 13.sp
                    )
                }
            } else {
                // Each row's click lambda captures its own item, so the callback receives the
                // exact friend that was tapped.
                items(friendsList, key = { it.userId }) { item ->
                    FriendChatRow(
                        friend = item,
                        onClick = { onFriendClick(item) }
                    )
                }
            }
        }
    }
}

/**
 * One pending request as a card. The accept and decline lambdas are already bound to this request
 * by the caller, so the card only reports a tap.
 */
@Composable
fun IncomingRequestCard(
    request: FriendRequestItem,
    onAccept: () -> Unit,
    onDecline: () -> Unit
) {
    // clip comes before background so the fill takes the rounded 14 dp shape. The border uses the
    // same shape, and padding is last so the content sits inside the border.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(surfaceCard)
            .border(1.dp, primaryNeon.copy(alpha = 0.5f), RoundedCornerShape(14.dp))
            .padding(12.dp)
    ) {
        Column {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Avatar pas-fotonya pengirim
                UserAvatarView(
                    gender = request.fromGender,
                    size = 46.dp,
                    customPhotoBase64 = request.fromCustomPhoto,
                    borderWidth = 1.dp
                )

                Spacer(modifier = Modifier.width(10.dp))

                // weight(1f) gives the name block all the width the avatar and buttons leave over,
                // which pushes the two action buttons to the trailing edge.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(
                            text = request.fromName,
                            color = textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )

                        val (genderColor, genderLabel) = genderColorAndLabel(request.fromGender)
                        Text(
                            text = "($genderLabel, ${request.fromAge})",
                            color = genderColor,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                    Text(
                        text = "📍 ${request.fromLocation}",
                        color = textMuted,
                        fontSize = 11.sp
                    )
                }

                // Tombol Action Request
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Ignore Button (X)
                    IconButton(
                        onClick = onDecline,
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(surfaceDark)
                    ) {
                        // Clipping to CircleShape before the background turns the 36 dp button
                        // into a filled circle. The same applies to the accept button below.
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Tolak",
                            tint = textMuted
                        )
                    }
                    // Accept Button (Check)
                    IconButton(
                        onClick = onAccept,
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(accentGreen)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = "Terima",
                            tint = Color.White
                        )
                    }
                }
            }

            // A blank message adds neither the quote nor its 6 dp spacer, so the card ends
            // directly under the avatar row.
            if (request.message.isNotBlank()) {
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "\"${request.message}\"",
                    color = textSecondary,
                    fontSize = 12.sp,
                    fontStyle = FontStyle.Italic
                )
            }
        }
    }
}

/**
 * One accepted friend as a tappable card. Unlike a request card, it passes localPhotoPath to the
 * avatar and shows the latest message.
 */
@Composable
fun FriendChatRow(
    friend: FriendItem,
    onClick: () -> Unit
) {
    // clickable sits after clip, so the touch ripple follows the rounded shape. It sits before
    // padding, so the whole card including its 12 dp inset responds to taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(surfaceCard)
            .border(1.dp, surfaceBorder, RoundedCornerShape(14.dp))
            .clickable { onClick() }
            .padding(12.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Avatar cowok/cewek/custom foto partner
            UserAvatarView(
                gender = friend.gender,
                size = 48.dp,
                customPhotoBase64 = friend.customPhoto,
                localPhotoPath = friend.localPhotoPath,
                borderWidth = 1.dp
            )

            Spacer(modifier = Modifier.width(12.dp))

            // Nama teman & pesan terakhir
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // SpaceBetween keeps the name group at the start and pushes the time to the end of
                // the row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(
                            text = friend.name,
                            color = textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )

                        val (genderColor, genderLabel) = genderColorAndLabel(friend.gender)
                        Text(
                            text = "($genderLabel, ${friend.age})",
                            color = genderColor,
                            fontSize = 11.sp
                        )
                    }

                    // Waktu obrolan terakhir formatted
                    val formattedTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(friend.lastMessageTime))
                    Text(
                        text = formattedTime,
                        color = textMuted,
                        fontSize = 11.sp
                    )
                }

                Spacer(modifier = Modifier.height(3.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) with maxLines = 1 holds the message to one line in the leftover
                    // width. The default overflow clips long text, which leaves room for the
                    // location tag.
                    Text(
                        text = friend.lastMessage,
                        color = textSecondary,
                        fontSize = 12.sp,
                        maxLines = 1,
                        modifier = Modifier.weight(1f)
                    )
                    // Lokasi nama jika spesifik
                    if (friend.locationName.isNotBlank()) {
                        Text(
                            text = "📍 ${friend.locationName}",
                            color = accentCyan,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
        }
    }
}

/**
 * Colour and label of a friend's or requester's gender, shared by the request card, the friend row
 * and the direct chat header. The match ignores case and falls back to genderSecret and "Anonim"
 * for any other value: "MALE" gets genderMale and "Pria", "" gets genderSecret and "Anonim".
 */
internal fun genderColorAndLabel(gender: String): Pair<Color, String> = when (gender.lowercase()) {
    "male" -> genderMale to "Pria"
    "female" -> genderFemale to "Wanita"
    else -> genderSecret to "Anonim"
}
