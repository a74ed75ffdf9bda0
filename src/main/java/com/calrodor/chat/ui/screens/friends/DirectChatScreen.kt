/*
 * Renders a one-to-one chat screen in Compose: a header with the friend's avatar, name, gender and
 * age, optional location and an overflow menu, then a scrolling message list, then an input bar
 * for text and images. All UI state (the draft text, the image being viewed, menu and dialog
 * visibility) lives in remembered state inside DirectChatScreen. Message data arrives only through
 * the messages parameter, and outgoing actions leave only through the callback parameters. Text
 * goes from the field into inputText and out through sendMessage, while images go through the
 * system content picker to onSendImage. The fullscreen viewer and the block and report dialogs are
 * composed after the main Box, so they draw above it.
 */
package com.calrodor.chat.ui.screens.friends

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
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
import com.calrodor.chat.data.model.DirectMessage
import com.calrodor.chat.data.model.FriendItem
import com.calrodor.chat.ui.components.FullscreenImageViewer
import com.calrodor.chat.ui.components.MessageBubble
import com.calrodor.chat.ui.components.UserAvatarView
import com.calrodor.chat.ui.theme.accentCyan
import com.calrodor.chat.ui.theme.bgDark
import com.calrodor.chat.ui.theme.primaryNeon
import com.calrodor.chat.ui.theme.statusDanger
import com.calrodor.chat.ui.theme.surfaceBorder
import com.calrodor.chat.ui.theme.surfaceCard
import com.calrodor.chat.ui.theme.surfaceDark
import com.calrodor.chat.ui.theme.textPrimary
import com.calrodor.chat.ui.theme.textSecondary

/**
 * The caller owns the message list and passes a new one to update the screen, because nothing here
 * adds sent messages to it. onBlockFriend and onReportFriend default to no-ops, so the menu still
 * opens its dialogs when they are not supplied.
 */
@Composable
fun DirectChatScreen(
    friend: FriendItem,
    messages: List<DirectMessage>,
    onSendMessage: (String) -> Unit,
    onSendImage: (Uri) -> Unit,
    onBack: () -> Unit,
    onBlockFriend: () -> Unit = {},
    onReportFriend: (String) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // inputText uses remember rather than rememberSaveable, so the draft survives recomposition
    // but is lost when the composable leaves the composition or the configuration changes.
    var inputText by remember { mutableStateOf("") }
    // A non-null path shows the fullscreen viewer. Tapping an image in a bubble sets it, and the
    // viewer's dismiss sets it back to null.
    var viewingImagePath by remember { mutableStateOf<String?>(null) }
    // A menu item click sets showMenu to false and its dialog flag to true in the same handler, so
    // the menu closes as the dialog opens.
    var showMenu by remember { mutableStateOf(false) }
    var showBlockDialog by remember { mutableStateOf(false) }
    var showReportDialog by remember { mutableStateOf(false) }
    // This list state is shared by the LazyColumn and the auto-scroll effect below. The effect
    // drives the list's scroll position through it.
    val listState = rememberLazyListState()

    val imagePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            onSendImage(uri)
        }
    }

    // The keyboard Send action and the send button share this helper. Blank drafts such as "   "
    // are ignored. Non-blank text is passed as typed, with no trimming, and the field is cleared
    // only after the callback returns.
    fun sendMessage() {
        if (inputText.isNotBlank()) {
            onSendMessage(inputText)
            inputText = ""
        }
    }

    // Keyed on the list size, so the effect reruns whenever the count changes and scrolls to the
    // last index; for example, going from 5 to 6 messages animates to index 5. A change that keeps
    // the size, such as an edit in place, does not scroll. The empty check avoids scrolling to
    // index -1.
    LaunchedEffect(messages.size) {
        if (messages.isNotEmpty()) {
            listState.animateScrollToItem(messages.size - 1)
        }
    }

    // imePadding shrinks the screen when the soft keyboard opens, so the input bar at the bottom
    // of the Column stays above it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(bgDark)
            .imePadding()
    ) {
        Column(modifier = Modifier.fillMaxSize()) {

            // Header bar
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(surfaceDark)
                    .border(width = 1.dp, color = surfaceBorder)
                    .padding(horizontal = 8.dp, vertical = 10.dp)
            ) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onBack) { BackIcon() }

                    UserAvatarView(
                        gender = friend.gender,
                        customPhotoBase64 = friend.customPhoto,
                        localPhotoPath = friend.localPhotoPath,
                        size = 42.dp,
                        borderWidth = 1.dp
                    )

                    Spacer(modifier = Modifier.width(10.dp))

                    // weight(1f) gives the name column all the width left between the avatar and
                    // the menu button, so long names cannot push the menu off screen.
                    Column(modifier = Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = friend.name,
                                color = textPrimary,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(modifier = Modifier.width(6.dp))
                            val (genderColor, genderText) = genderColorAndLabel(friend.gender)
                            Text(
                                text = "($genderText, ${friend.age})",
                                color = genderColor,
                                fontSize = 12.sp
                            )
                        }
                        // The location line is omitted entirely when the name is blank, so the
                        // header shrinks to one text line.
                        if (friend.locationName.isNotBlank()) {
                            Text(
                                text = "📍 ${friend.locationName}",
                                color = accentCyan,
                                fontSize = 11.sp
                            )
                        }
                    }

                    // The Box anchors the DropdownMenu to the overflow button's position.
                    Box {
                        IconButton(onClick = { showMenu = true }) { MoreIcon() }
                        DropdownMenu(
                            expanded = showMenu,
                            onDismissRequest = { showMenu = false },
                            modifier = Modifier.background(surfaceDark)
                        ) {
                            DropdownMenuItem(
                                text = { BlockMenuLabel() },
                                onClick = {
                                    showMenu = false
                                    showBlockDialog = true
                                }
                            )
                            DropdownMenuItem(
                                text = { ReportMenuLabel() },
                                onClick = {
                                    showMenu = false
                                    showReportDialog = true
                                }
                            )
                        }
                    }
                }
            }

            // Messages list
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 8.dp),
                state = listState
            ) {
                // Keying by id keeps each item's identity and scroll position stable when the list
                // is replaced. Ids must be unique within the list, because LazyColumn throws on a
                // duplicate key.
                items(messages, key = { it.id }) { message ->
                    MessageBubble(
                        message = message,
                        onImageClick = { viewingImagePath = it }
                    )
                }
            }

            // Input bar
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(surfaceDark)
                    .border(width = 1.dp, color = surfaceBorder)
                    .padding(horizontal = 10.dp, vertical = 8.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Image picker button
                    IconButton(
                        onClick = { imagePickerLauncher.launch("image/*") },
                        modifier = Modifier
                            .size(44.dp)
                            .clip(CircleShape)
                            .background(surfaceCard)
                    ) {
                        AttachIcon()
                    }

                    // The field grows up to four lines and then scrolls. The Send IME action sends
                    // through the same sendMessage path as the button.
                    OutlinedTextField(
                        value = inputText,
                        onValueChange = { inputText = it },
                        modifier = Modifier.weight(1f),
                        placeholder = { InputPlaceholder() },
                        shape = RoundedCornerShape(20.dp),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                        keyboardActions = KeyboardActions(onSend = { sendMessage() }),
                        maxLines = 4,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = textPrimary,
                            unfocusedTextColor = textPrimary,
                            focusedContainerColor = surfaceCard,
                            unfocusedContainerColor = surfaceCard,
                            focusedBorderColor = primaryNeon,
                            unfocusedBorderColor = surfaceBorder
                        )
                    )

                    // canSend is recomputed on every recomposition. It disables the button and
                    // greys its background for blank drafts, matching the guard inside
                    // sendMessage.
                    val canSend = inputText.isNotBlank()
                    IconButton(
                        onClick = { sendMessage() },
                        modifier = Modifier
                            .size(44.dp)
                            .clip(CircleShape)
                            .background(if (canSend) primaryNeon else surfaceBorder),
                        enabled = canSend
                    ) {
                        SendIcon()
                    }
                }
            }
        }
    }

    // Composed after the main Box so the viewer layers over the whole chat. It stays until its
    // onDismiss clears the path.
    viewingImagePath?.let { path ->
        FullscreenImageViewer(
            imagePath = path,
            onDismiss = { viewingImagePath = null }
        )
    }

    // Block Confirmation Dialog
    if (showBlockDialog) {
        // Confirming calls onBlockFriend before hiding the dialog. Cancel, or a tap outside the
        // dialog, only hides it and blocks nothing.
        AlertDialog(
            onDismissRequest = { showBlockDialog = false },
            confirmButton = {
                Button(
                    onClick = {
                        onBlockFriend()
                        showBlockDialog = false
                    },
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = statusDanger)
                ) {
                    BlockConfirmLabel()
                }
            },
            dismissButton = {
                TextButton(onClick = { showBlockDialog = false }) {
                    CancelLabel()
                }
            },
            icon = {
                BlockDialogIcon()
            },
            title = {
                BlockDialogTitle()
            },
            text = {
                Text(
                    text = "Apakah kamu yakin ingin memblokir ${friend.name}? Kontak ini akan dihapus dari daftar teman dan tidak akan dapat menghubungi Anda lagi.",
                    color = textSecondary,
                    fontSize = 13.sp
                )
            },
            containerColor = surfaceDark
        )
    }

    // Report Dialog
    if (showReportDialog) {
        // The list is rebuilt each time the dialog composes. Whichever string the user taps is
        // passed verbatim to onReportFriend.
        val reportReasons = listOf(
            "Pelecehan / Kata-kata kasar",
            "Konten vulgar / pornografi",
            "Spam / Penipuan finansial",
            "Lainnya"
        )

        // confirmButton is left empty because tapping a reason is itself the confirmation, which
        // leaves Cancel as the only button row.
        AlertDialog(
            onDismissRequest = { showReportDialog = false },
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = { showReportDialog = false }) {
                    CancelLabel()
                }
            },
            icon = {
                ReportDialogIcon()
            },
            title = {
                ReportDialogTitle()
            },
            text = {
                Column {
                    Text(
                        text = "Pilih alasan pelaporan akun ${friend.name}:",
                        color = textSecondary,
                        fontSize = 13.sp
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // Each reason gets a full-width button that reports and closes the dialog in a
                    // single tap, so one dialog session sends at most one report.
                    reportReasons.forEach { reason ->
                        TextButton(
                            onClick = {
                                onReportFriend(reason)
                                showReportDialog = false
                            },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(reason)
                        }
                    }
                }
            },
            containerColor = surfaceDark
        )
    }
}
