/*
 * Renders a one-to-one anonymous chat screen with Compose: a header with the partner's details and
 * an actions menu, optional banners for an incoming friend request and for a partner who has left,
 * a scrolling message list, a typing indicator and an input row. All chat data comes in as
 * parameters, and every user action goes back out through callbacks. The caller owns the messages,
 * the typing flag and the ended flag, and must recompose the screen with new values for anything
 * to change. Local remembered state only tracks the draft text, which menu or dialog is open and
 * which image is shown fullscreen. The report, block and leave dialogs and the image viewer are
 * declared after the main layout, so they are drawn on top of it.
 */
package com.calrodor.chat.ui.screens.chat

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrodor.chat.data.model.ChatMessage
import com.calrodor.chat.data.model.PartnerProfile
import com.calrodor.chat.ui.components.ChatBubble
import com.calrodor.chat.ui.components.FullscreenImageViewer
import com.calrodor.chat.ui.components.TypingIndicator
import com.calrodor.chat.ui.components.UserAvatarView
import com.calrodor.chat.ui.theme.bgDark
import com.calrodor.chat.ui.theme.genderFemale
import com.calrodor.chat.ui.theme.genderMale
import com.calrodor.chat.ui.theme.genderSecret
import com.calrodor.chat.ui.theme.accentCyan
import com.calrodor.chat.ui.theme.primaryNeon
import com.calrodor.chat.ui.theme.statusDanger
import com.calrodor.chat.ui.theme.surfaceBorder
import com.calrodor.chat.ui.theme.surfaceCard
import com.calrodor.chat.ui.theme.surfaceDark
import com.calrodor.chat.ui.theme.textMuted
import com.calrodor.chat.ui.theme.textPrimary
import com.calrodor.chat.ui.theme.textSecondary

/**
 * Holds no chat data of its own: the list, typing flag and ended flag are read from the parameters
 * each time it recomposes, and the screen only raises events. The callbacks that have empty
 * defaults (block, sending a friend request, accepting one) still close their menu or dialog when
 * not supplied, but do nothing else. onSendImage always receives the picked Uri with an empty
 * string as its second argument. onReport receives the chosen reason text together with the
 * current state of the block checkbox.
 */
@Composable
fun ChatScreen(
    partner: PartnerProfile,
    messages: List<ChatMessage>,
    isPartnerTyping: Boolean,
    isPartnerEnded: Boolean,
    partnerEndedMessage: String,
    onSendMessage: (String) -> Unit,
    onSendImage: (Uri, String) -> Unit,
    onTyping: (Boolean) -> Unit,
    onSkip: () -> Unit,
    onLeave: () -> Unit,
    onReport: (String, Boolean) -> Unit,
    onBlock: () -> Unit = {},
    onSendFriendRequest: () -> Unit = {},
    onAcceptFriendRequest: () -> Unit = {},
    isChatFriendRequestPending: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Holds the draft shown in the input field and keeps it across recompositions. It is reset to
    // empty only after a non-blank send from either the keyboard or the send button.
    var inputText by remember { mutableStateOf("") }
    // Set after the first tap on the friend request menu item, and never cleared anywhere in this
    // screen. So onSendFriendRequest runs at most once while this composition lives, and the item
    // then shows its confirmation label instead.
    var friendRequestSent by remember { mutableStateOf(false) }

    // Opens the header dropdown. Every menu item sets it back to false after running its action,
    // so the menu always closes once a choice is made.
    var showMenu by remember { mutableStateOf(false) }
    // Shows the report dialog. It is cleared by cancelling, by dismissing the dialog, or by
    // picking any reason, so a report is submitted with a single tap.
    var showReportDialog by remember { mutableStateOf(false) }
    // Shows the block confirmation dialog. onBlock is called only from that dialog's confirm
    // button, never straight from the menu.
    var showBlockConfirmDialog by remember { mutableStateOf(false) }
    // Starts as true, so a report also asks the caller to block unless the user unticks the box.
    // Its value is kept between openings of the report dialog within the same composition.
    var alsoBlockOnReport by remember { mutableStateOf(true) }
    // Shows the leave confirmation. Both the back arrow and the last menu item set it, so neither
    // calls onLeave directly.
    var showLeaveConfirmDialog by remember { mutableStateOf(false) }
    // Holds the path or URL passed up by a tapped bubble. While it is non-null the fullscreen
    // viewer is shown, and dismissing the viewer sets it back to null.
    var viewingImagePath by remember { mutableStateOf<String?>(null) }

    // Photo picker launcher for message images
    val imagePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let { onSendImage(it, "") }
    }

    // Scroll tracking
    val listState = rememberLazyListState()

    // Keyed on the message count, so the effect restarts only when messages are added or removed,
    // not when an existing message changes its content. Each restart animates to the last index;
    // for example, going from 5 to 6 messages scrolls to index 5. The emptiness check avoids
    // asking for index -1 when the list is empty.
    LaunchedEffect(messages.size) {
        if (messages.isNotEmpty()) {
            listState.animateScrollToItem(messages.size - 1)
        }
    }

    // imePadding on the outer box lifts the whole column by the keyboard's height, so the input
    // row stays above the soft keyboard while the user types.
    Box(modifier = modifier
        .fillMaxSize()
        .background(bgDark)
        .imePadding()
    ) {
        // The children stack in a fixed order: header, optional banners, message list, typing
        // indicator, input row. Because the list has weight(1f), it takes whatever height the
        // fixed-size parts leave over and shrinks as banners appear.
        Column(modifier = Modifier.fillMaxSize()) {
            // --- HEADER AREA ---
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(surfaceDark)
                    .border(1.dp, surfaceBorder)
                    .padding(horizontal = 8.dp, vertical = 10.dp)
            ) {
                // Lays out, from left to right: back arrow, avatar, a details column that takes
                // the remaining width, the skip button and the menu anchor.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Back button (asks to leave the chat)
                    IconButton(onClick = { showLeaveConfirmDialog = true }) {
                        // This arrow does not navigate by itself; it only raises the leave
                        // confirmation, exactly like the menu's leave item.
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Kembali",
                            tint = textSecondary
                        )
                    }

                    // Avatar with dynamic image support
                    UserAvatarView(
                        gender = partner.gender,
                        size = 42.dp,
                        customPhotoBase64 = partner.customPhoto,
                        borderWidth = 1.dp
                    )

                    // Keeps a small gap between the avatar and the name column so that the text
                    // does not touch the avatar.
                    Spacer(modifier = Modifier.width(10.dp))

                    // Partner Details
                    Column(modifier = Modifier.weight(1f)) {
                        // Puts the name and the gender-and-age label side by side on one line,
                        // aligned on their vertical centres.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // A blank name, including one made only of spaces, falls back to the
                            // generic anonymous label, so the header never shows an empty title.
                            Text(
                                text = if (partner.name.isNotBlank()) partner.name else "Teman Anonim",
                                color = textPrimary,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // Separates the name from the gender-and-age label without adding any
                            // padding to either text.
                            Spacer(modifier = Modifier.width(6.dp))
                            // The gender is compared case-insensitively, so "Male" and "MALE" both
                            // use genderMale. Any other value, including an empty string, falls
                            // through to genderSecret.
                            val genderColor = when (partner.gender.lowercase()) {
                                "female" -> genderFemale
                                "male" -> genderMale
                                else -> genderSecret
                            }
                            // Shows displayGender and age exactly as they are given, in brackets;
                            // for example, a displayGender of X with age 21 renders as "(X, 21)".
                            // Its colour comes from the gender match above.
                            Text(
                                text = "(${partner.displayGender}, ${partner.age})",
                                color = genderColor,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }

                        // Distance and common interests
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The distance appears only when it is non-blank, and it reuses the
                            // genderFemale colour as its text colour.
                            if (partner.displayDistance.isNotBlank()) {
                                // Draws the distance as it is given, at the same small size as the
                                // tags and bio that follow it.
                                Text(
                                    text = partner.displayDistance,
                                    color = genderFemale,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Medium
                                )
                                // The separator dot is drawn only when both a distance and tags
                                // will be shown, so it never dangles at the start or the end of
                                // the row.
                                if (partner.commonTags.isNotEmpty()) {
                                    // Uses a muted colour so the dot reads as punctuation between
                                    // the distance and the tags.
                                    Text(text = " • ", color = textMuted, fontSize = 11.sp)
                                }
                            }
                            // Common tags take priority over the bio. The bio is shown only when
                            // there are no common tags and it is not blank, and either one is
                            // clipped to a single line.
                            if (partner.commonTags.isNotEmpty()) {
                                // The lambda passed to joinToString returns each tag unchanged, so
                                // the tags are simply joined with commas; for example, ["musik",
                                // "film"] gives "🎯 musik, film".
                                Text(
                                    text = "🎯 ${partner.commonTags.joinToString(", ") { tag -> tag }}",
                                    color = accentCyan,
                                    fontSize = 11.sp,
                                    maxLines = 1
                                )
                            } else if (partner.bio.isNotBlank()) {
                                // The bio fallback shares the tags' size and one-line limit but
                                // uses a muted colour, which sets it apart from the cyan tags.
                                Text(
                                    text = partner.bio,
                                    color = textMuted,
                                    fontSize = 11.sp,
                                    maxLines = 1
                                )
                            }
                        }
                    }

                    // Skip button
                    IconButton(
                        onClick = onSkip,
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(surfaceCard)
                    ) {
                        // The header skip calls onSkip straight away with no confirmation, unlike
                        // leaving; the menu item and the ended banner call the same callback.
                        Icon(
                            Icons.Default.Shuffle,
                            contentDescription = "Skip",
                            tint = accentCyan,
                            modifier = Modifier.size(22.dp)
                        )
                    }

                    // More actions dropdown menu
                    Box {
                        // The icon and the dropdown sit in their own Box, so the dropdown opens
                        // anchored to this icon rather than to the whole header.
                        IconButton(onClick = { showMenu = true }) {
                            // The three-dot icon is the only way into the friend, skip, block,
                            // report and leave actions that the menu holds.
                            Icon(
                                Icons.Default.MoreVert,
                                contentDescription = "Menu",
                                tint = textSecondary
                            )
                        }

                        // Tapping outside the menu clears showMenu through onDismissRequest, so
                        // the menu can close without any action being taken.
                        DropdownMenu(
                            expanded = showMenu,
                            onDismissRequest = { showMenu = false },
                            modifier = Modifier.background(surfaceDark)
                        ) {
                            // Friend request sending from inside chat
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        text = if (friendRequestSent) "✓ Permintaan teman terkirim" else "🤝 Ajak Berteman",
                                        color = if (friendRequestSent) primaryNeon else accentCyan,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                },
                                onClick = {
                                    if (!friendRequestSent) {
                                        // The callback runs before the latch is set, and only when
                                        // the latch is still false. Any later tap just closes the
                                        // menu.
                                        onSendFriendRequest()
                                        // The label and colour change right away from local state,
                                        // without waiting for the caller to confirm that the
                                        // request went through.
                                        friendRequestSent = true
                                    }
                                    showMenu = false
                                }
                            )

                            // This is the same skip as the header's shuffle button; the menu
                            // closes after onSkip returns.
                            DropdownMenuItem(
                                text = { Text("⏭️ Lewati & Cari Baru", color = accentCyan, fontSize = 16.sp) },
                                onClick = {
                                    onSkip()
                                    showMenu = false
                                }
                            )
                            // Opens the block confirmation instead of blocking, so an accidental
                            // tap cannot block anyone without a second step.
                            DropdownMenuItem(
                                text = { Text("🚫 Blokir User Ini", color = statusDanger, fontSize = 16.sp) },
                                onClick = {
                                    showBlockConfirmDialog = true
                                    showMenu = false
                                }
                            )
                            // Opens the report dialog, where the reason and the block choice are
                            // picked.
                            DropdownMenuItem(
                                text = { Text("🚨 Laporkan Pelanggaran", color = statusDanger, fontSize = 16.sp) },
                                onClick = {
                                    showReportDialog = true
                                    showMenu = false
                                }
                            )
                            // Opens the same leave confirmation as the back arrow, so both exits
                            // behave the same way.
                            DropdownMenuItem(
                                text = { Text("🚪 Keluar Chat", color = textMuted, fontSize = 16.sp) },
                                onClick = {
                                    showLeaveConfirmDialog = true
                                    showMenu = false
                                }
                            )
                        }
                    }
                }
            }

            // --- FRIEND REQUEST INCOMING BANNER ---
            if (isChatFriendRequestPending && !isPartnerEnded) {
                // The banner shows only while the caller reports a pending request and the chat
                // has not ended. Once the partner has left it is hidden, even if the pending flag
                // is still true.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(primaryNeon.copy(alpha = 0.2f))
                        .border(1.dp, primaryNeon)
                        .padding(horizontal = 14.dp, vertical = 10.dp)
                ) {
                    // SpaceBetween together with the weighted text column pushes the accept button
                    // to the right edge.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The weight lets the two lines of text wrap inside the space the button
                        // leaves, instead of pushing the button off screen.
                        Column(modifier = Modifier.weight(1f)) {
                            // This title uses the same wording as the menu item that sends a
                            // request.
                            Text(
                                text = "🤝 Ajak Berteman!",
                                color = textPrimary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // Explains that the request asks to become permanent friends.
                            Text(
                                text = "Teman anonim mengajak kamu berteman permanen.",
                                color = textSecondary,
                                fontSize = 11.sp
                            )
                        }
                        // Accepting only calls the callback. The banner goes away only when the
                        // caller recomposes with isChatFriendRequestPending set to false.
                        Button(
                            onClick = onAcceptFriendRequest,
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = primaryNeon)
                        ) {
                            // Uses the dark background colour as text over the neon button, to
                            // keep it readable.
                            Text("Terima", color = bgDark, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                        }
                    }
                }
            }

            // --- PARTNER DISCONNECTED BANNER ---
            if (isPartnerEnded) {
                // Shown whenever isPartnerEnded is true. The same flag also disables the input row
                // and hides the typing indicator and the friend request banner.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(surfaceCard)
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    // Puts the message on the left and the search button on the right.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The weight keeps long ended messages wrapping beside the button instead
                        // of overlapping it.
                        Column(modifier = Modifier.weight(1f)) {
                            // A blank partnerEndedMessage falls back to a default line saying the
                            // partner has left, so the banner always has a title.
                            Text(
                                text = if (partnerEndedMessage.isNotBlank()) partnerEndedMessage else "Teman obrolan telah keluar.",
                                color = textPrimary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            // Tells the user to press the button to look for a new partner.
                            Text(
                                text = "Klik tombol untuk mencari pasangan baru.",
                                color = textMuted,
                                fontSize = 11.sp
                            )
                        }
                        // Calls the same onSkip as the header and the menu, so finding a new
                        // partner is handled in one place by the caller.
                        Button(
                            onClick = onSkip,
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = primaryNeon)
                        ) {
                            // Has a null contentDescription because the text next to it already
                            // names the action.
                            Icon(Icons.Default.Shuffle, contentDescription = null, tint = bgDark, modifier = Modifier.size(16.dp))
                            // Keeps a narrow gap between the icon and the label inside the button.
                            Spacer(modifier = Modifier.width(4.dp))
                            // Uses the dark background colour as text over the neon button, like
                            // the accept button.
                            Text("Cari Baru", color = bgDark, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                        }
                    }
                }
            }

            // --- MESSAGE LIST ---
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                state = listState
            ) {
                // Keying by id lets items keep their identity and scroll position when messages
                // are inserted. Ids must be unique within the list, because LazyColumn throws on
                // duplicate keys. Each bubble hands its image reference up through onImageClick,
                // which opens the fullscreen viewer.
                items(messages, key = { it.id }) { msg ->
                    ChatBubble(message = msg, onImageClick = { viewingImagePath = it })
                }
            }

            // --- TYPING INDICATOR ---
            if (isPartnerTyping && !isPartnerEnded) {
                // The indicator is hidden once the chat has ended, even if the caller still passes
                // isPartnerTyping as true.
                TypingIndicator()
            }

            // --- INPUT BOX ---
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(surfaceDark)
                    .border(1.dp, surfaceBorder)
                    .padding(horizontal = 10.dp, vertical = 8.dp)
            ) {
                // The picker button and the send button have fixed 44dp sizes, and the text field
                // takes the rest of the width through its weight.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Photo picker button
                    IconButton(
                        onClick = { imagePickerLauncher.launch("image/*") },
                        modifier = Modifier
                            .size(44.dp)
                            .clip(CircleShape)
                            .background(surfaceCard),
                        enabled = !isPartnerEnded
                    ) {
                        // Its tint turns muted once the chat has ended, which matches the button
                        // being disabled.
                        Icon(
                            Icons.Default.Image,
                            contentDescription = "Kirim Foto",
                            tint = if (!isPartnerEnded) accentCyan else textMuted
                        )
                    }

                    // onValueChange sends onTyping(true) on every keystroke while the text is
                    // non-empty, and false once it is cleared. Text made only of whitespace still
                    // counts as typing, even though it cannot be sent.
                    OutlinedTextField(
                        value = inputText,
                        onValueChange = { value ->
                            inputText = value
                            onTyping(value.isNotEmpty())
                        },
                        modifier = Modifier.weight(1f),
                        enabled = !isPartnerEnded,
                        placeholder = {
                            Text(
                                text = if (isPartnerEnded) "Obrolan telah berakhir..." else "Ketik pesan anonim...",
                                color = textMuted,
                                fontSize = 14.sp
                            )
                        },
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = textPrimary,
                            unfocusedTextColor = textPrimary,
                            focusedBorderColor = primaryNeon,
                            unfocusedBorderColor = surfaceBorder,
                            focusedContainerColor = surfaceCard,
                            unfocusedContainerColor = surfaceCard
                        ),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                        keyboardActions = KeyboardActions(
                            onSend = {
                                if (inputText.isNotBlank()) {
                                    // Sends from the keyboard's send action only when the draft is
                                    // not blank. There is no check on isPartnerEnded here because
                                    // the field itself is disabled once the chat ends.
                                    onSendMessage(inputText)
                                    // Clearing inputText directly does not go through
                                    // onValueChange, so no typing event is raised by this step
                                    // alone.
                                    inputText = ""
                                    // This explicit false replaces the event that onValueChange
                                    // would have sent, so the partner stops seeing the typing
                                    // state after a send.
                                    onTyping(false)
                                }
                            }
                        ),
                        singleLine = false,
                        maxLines = 4,
                        shape = RoundedCornerShape(20.dp)
                    )

                    // Send Button
                    IconButton(
                        onClick = {
                            if (inputText.isNotBlank()) {
                                // The button path repeats the keyboard path's check, send, clear
                                // and typing-false steps; keep the two in step when changing
                                // either one.
                                onSendMessage(inputText)
                                // Empties the draft, which also disables this button and turns its
                                // background back to surfaceBorder on the next recomposition.
                                inputText = ""
                                // Sent explicitly for the same reason as after a keyboard send,
                                // since clearing the state does not trigger onValueChange.
                                onTyping(false)
                            }
                        },
                        modifier = Modifier
                            .size(44.dp)
                            .clip(CircleShape)
                            .background(
                                if (inputText.isNotBlank() && !isPartnerEnded) primaryNeon else surfaceBorder
                            ),
                        enabled = !isPartnerEnded && inputText.isNotBlank()
                    ) {
                        // The tint stays dark in both states; only the circle behind the icon
                        // changes colour to show whether sending is possible.
                        Icon(
                            Icons.AutoMirrored.Filled.Send,
                            contentDescription = "Kirim",
                            tint = bgDark,
                            modifier = Modifier.size(18.dp)
                        )
                    }
                }
            }
        }
    }

    // --- FULLSCREEN IMAGE VIEWER ---
    viewingImagePath?.let { path ->
        FullscreenImageViewer(
            imagePath = path,
            onDismiss = { viewingImagePath = null }
        )
    }

    // --- REPORT DIALOG ---
    if (showReportDialog) {
        // Each reason string is passed to onReport exactly as written, so editing the wording
        // changes the value the caller receives.
        val reasons = listOf(
            "Pelecehan / Kata-kata kasar",
            "Konten vulgar / pornografi",
            "Spam / Penipuan finansial",
            "Ujaran kebencian / SARA",
            "Lainnya"
        )
        // confirmButton is left empty because tapping a reason submits right away. The only other
        // exits are the cancel button and dismissing the dialog.
        AlertDialog(
            onDismissRequest = { showReportDialog = false },
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = { showReportDialog = false }) {
                    // Cancelling closes the dialog without calling onReport and leaves the
                    // checkbox as it was.
                    Text("Batal", color = textSecondary)
                }
            },
            icon = {
                Icon(Icons.Default.Warning, contentDescription = null, tint = statusDanger)
            },
            title = {
                Text("🚨 Laporkan Pelanggaran", color = statusDanger, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            },
            text = {
                Column {
                    // The prompt asks the user to pick a reason for the report.
                    Text(
                        "Pilih alasan pelaporan. Pengguna ini akan ditinjau oleh sistem:",
                        color = textSecondary,
                        fontSize = 13.sp
                    )
                    // Separates the prompt from the list of reasons.
                    Spacer(modifier = Modifier.height(10.dp))
                    // Each reason becomes its own full-width button, listed in the order of
                    // reasons.
                    for (reason in reasons) {
                        // Reads alsoBlockOnReport at the moment of the tap, so the checkbox must
                        // be set before a reason is chosen.
                        TextButton(
                            onClick = {
                                onReport(reason, alsoBlockOnReport)
                                showReportDialog = false
                            },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // Shows the reason text exactly as it will be passed to onReport.
                            Text(text = reason, color = textPrimary, fontSize = 14.sp)
                        }
                    }
                    // Separates the reasons from the block checkbox.
                    Spacer(modifier = Modifier.height(8.dp))
                    // The whole row is clickable and flips the flag, so tapping the label works
                    // too. The checkbox writes the same state through its own handler.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { alsoBlockOnReport = !alsoBlockOnReport },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Its tick uses the danger colour, to mark that blocking is part of the
                        // report.
                        Checkbox(
                            checked = alsoBlockOnReport,
                            onCheckedChange = { alsoBlockOnReport = it },
                            colors = CheckboxDefaults.colors(checkedColor = statusDanger)
                        )
                        // Leaves a small gap between the checkbox and its label.
                        Spacer(modifier = Modifier.width(4.dp))
                        // The label asks whether to block this user at the same time.
                        Text("Sekaligus blokir pengguna ini", color = textSecondary, fontSize = 12.sp)
                    }
                }
            },
            containerColor = surfaceDark
        )
    }

    // --- BLOCK CONFIRM DIALOG ---
    if (showBlockConfirmDialog) {
        // Confirming calls onBlock and then closes the dialog. Cancelling or dismissing only
        // clears the flag.
        AlertDialog(
            onDismissRequest = { showBlockConfirmDialog = false },
            confirmButton = {
                Button(
                    onClick = {
                        onBlock()
                        showBlockConfirmDialog = false
                    },
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = statusDanger)
                ) {
                    // The confirm label says the block is permanent, which matches the warning
                    // text.
                    Text("Blokir Permanen", color = textPrimary, fontSize = 12.sp)
                }
            },
            dismissButton = {
                TextButton(onClick = { showBlockConfirmDialog = false }) {
                    // Cancelling closes the dialog without calling onBlock.
                    Text("Batal", color = textSecondary)
                }
            },
            icon = {
                Icon(Icons.Default.Warning, contentDescription = null, tint = statusDanger)
            },
            title = {
                Text("🚫 Blokir User Ini", color = statusDanger, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            },
            text = {
                Text(
                    "Teman obrolan ini tidak akan bisa mencari, melihat, atau obrolan denganmu lagi secara permanen. Lanjutkan memblokir?",
                    color = textSecondary,
                    fontSize = 13.sp
                )
            },
            containerColor = surfaceDark
        )
    }

    // --- LEAVE CONFIRM DIALOG ---
    if (showLeaveConfirmDialog) {
        // The flag is cleared before onLeave runs, so the dialog is already closed if onLeave
        // navigates away from this screen.
        AlertDialog(
            onDismissRequest = { showLeaveConfirmDialog = false },
            title = {
                Text("🚪 Keluar dari Obrolan?", color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            },
            text = {
                Text(
                    "Obrolan dengan teman anonim ini akan kamu tutup dan kembali ke halaman dashboard utama. Lanjutkan?",
                    color = textSecondary,
                    fontSize = 13.sp
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    showLeaveConfirmDialog = false
                    onLeave()
                }) {
                    // Uses the danger colour to mark leaving as the destructive choice.
                    Text("Keluar Sekarang", color = statusDanger, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showLeaveConfirmDialog = false }) {
                    // This choice only closes the dialog and keeps the chat open.
                    Text("Tetap di Sini", color = textSecondary)
                }
            },
            containerColor = surfaceDark
        )
    }
}
