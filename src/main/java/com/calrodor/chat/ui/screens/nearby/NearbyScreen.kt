/*
 * The nearby tab: a gender filter and a radius, a list of the users the server found around the
 * saved location (each drawn by NearbyUserCard), a loading and an empty state, and a dialog that
 * sends a chat request with an optional message. The list is loaded when the tab opens, whenever a
 * filter changes and on refresh. The dialog is driven by two shared states: the user it targets
 * (set by a card's button through NearbyUserRequestAction) and the message being typed.
 */
package com.calrodor.chat.ui.screens.nearby

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrodor.chat.data.model.NearbyUser
import com.calrodor.chat.ui.components.UserAvatarView
import com.calrodor.chat.ui.screens.home.FilterOptionChip
import com.calrodor.chat.ui.screens.home.TagDisplayFormatter
import com.calrodor.chat.ui.theme.accentCyan
import com.calrodor.chat.ui.theme.bgDark
import com.calrodor.chat.ui.theme.primaryNeon
import com.calrodor.chat.ui.theme.surfaceBorder
import com.calrodor.chat.ui.theme.surfaceCard
import com.calrodor.chat.ui.theme.surfaceDark
import com.calrodor.chat.ui.theme.textMuted
import com.calrodor.chat.ui.theme.textPrimary
import com.calrodor.chat.ui.theme.textSecondary
import java.util.Locale

/**
 * onRefresh receives the gender filter ("all", "male" or "female") and the radius in km;
 * onSendRequest receives the target's userId and the typed message (possibly empty).
 */
@Composable
fun NearbyScreen(
    nearbyUsers: List<NearbyUser>,
    isLoading: Boolean,
    myLocation: String,
    onRefresh: (String, Int) -> Unit,
    onSendRequest: (String, String) -> Unit
) {
    // Both filters belong to this tab alone and start at "all" and 50 km each time it enters
    // composition. They are not taken from the home tab's filters.
    var genderFilter by remember { mutableStateOf("all") }
    var radiusKm by remember { mutableIntStateOf(50) }
    // A null value means the request dialog is closed. The same state object is handed to the item
    // content and to both dialog actions.
    val requestTargetUser = remember { mutableStateOf<NearbyUser?>(null) }
    // The typed message is kept outside the dialog as a plain MutableState. That way the change
    // action and the send action can both work on the same object.
    val requestCustomMessage = remember { mutableStateOf("") }

    // Keyed on both filters, the effect runs once on first composition and again whenever either
    // filter changes. Example: tapping "25 km" restarts it with ("all", 25). Tapping the chip that
    // is already selected writes the same value and does not reload. onRefresh is not a key, so a
    // new onRefresh lambda alone triggers nothing.
    LaunchedEffect(genderFilter, radiusKm) {
        onRefresh(genderFilter, radiusKm)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bgDark)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Orang di Sekitar", color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                // The radius shown here follows the local filter immediately, before the reloaded
                // list arrives.
                Text("📍 $myLocation • radius $radiusKm km", color = textSecondary, fontSize = 12.sp)
            }
            // Refresh sends the current filters again. Unlike the effect, it fires even when
            // nothing has changed.
            TextButton(onClick = { onRefresh(genderFilter, radiusKm) }) {
                Text("Segarkan", color = accentCyan, fontWeight = FontWeight.SemiBold)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Tapping a chip only writes genderFilter; the LaunchedEffect above then does the
            // reload.
            listOf("all" to "Semua", "male" to "Pria", "female" to "Wanita").forEach { (key, label) ->
                FilterOptionChip(label, genderFilter == key, { genderFilter = key }, Modifier.weight(1f))
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // There is no "anywhere" option here, unlike the home tab. The default of 50 is among
            // the four choices, so one chip is highlighted from the start.
            listOf(10, 25, 50, 100).forEach { km ->
                FilterOptionChip("$km km", radiusKm == km, { radiusKm = km }, Modifier.weight(1f))
            }
        }

        when {
            // The order of the branches matters. isLoading is checked first, so the spinner
            // replaces any earlier results, and the empty message appears only after loading has
            // finished.
            isLoading -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(color = primaryNeon)
                    Text("Mencari pengguna di sekitar...", color = textSecondary, fontSize = 13.sp, modifier = Modifier.padding(top = 12.dp))
                }
            }
            // Reached only when not loading. It covers both "no users found" and a list that has
            // not been filled yet.
            nearbyUsers.isEmpty() -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = "Belum ada pengguna di sekitar.\nCoba perbesar radius atau segarkan.",
                    color = textMuted,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                )
            }
            else -> LazyColumn(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                contentPadding = PaddingValues(bottom = 16.dp)
            ) {
                // Rows are keyed by userId. NearbyItemContent is called as itself: handed on as a
                // function value, its compiled class lacks the interface method and fails at run time.
                items(
                    count = nearbyUsers.size,
                    key = NearbyItemsKeyLookup(NearbyUserIdSelector, nearbyUsers),
                    contentType = NearbyItemsContentTypeLookup(NearbyItemsDefaultContentType, nearbyUsers)
                ) { index ->
                    NearbyItemContent(nearbyUsers, requestTargetUser)(this, index)
                }
            }
        }
    }

    // DIALOG AJAK CHAT
    val target = requestTargetUser.value
    // The target is read once into a local, so the title and the send action use a non-null user.
    // The dialog stays open while that state holds a user.
    if (target != null) {
        // Tapping outside the dialog and the "Batal" button build the same
        // ClearRequestTargetUserAction on the same state.
        AlertDialog(
            onDismissRequest = ClearRequestTargetUserAction(requestTargetUser),
            containerColor = surfaceCard,
            title = { Text("Ajak ${target.nickname} Chat", color = textPrimary, fontWeight = FontWeight.Bold) },
            text = {
                OutlinedTextField(
                    value = requestCustomMessage.value,
                    onValueChange = RequestCustomMessageChange(requestCustomMessage),
                    label = { Text("Pesan (opsional)") },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = textPrimary,
                        unfocusedTextColor = textPrimary,
                        focusedContainerColor = surfaceDark,
                        unfocusedContainerColor = surfaceDark,
                        focusedBorderColor = primaryNeon,
                        unfocusedBorderColor = surfaceBorder,
                        focusedLabelColor = primaryNeon,
                        unfocusedLabelColor = textMuted
                    )
                )
            },
            confirmButton = {
                Button(
                    onClick = NearbyUserSendRequestAction(onSendRequest, target, requestCustomMessage, requestTargetUser),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryNeon),
                    shape = RoundedCornerShape(10.dp)
                ) {
                    // The send action is given the target captured when this dialog was composed,
                    // along with both shared states and onSendRequest.
                    Text("Kirim", color = Color.White)
                }
            },
            dismissButton = {
                TextButton(onClick = ClearRequestTargetUserAction(requestTargetUser)) {
                    Text("Batal", color = textMuted)
                }
            }
        )
    }
}

/**
 * One nearby user: photo or avatar, nickname, gender, age, distance, tags, bio and a request button
 * that reads "Terkirim" and is disabled once a request was sent.
 */
@Composable
fun NearbyUserCard(
    user: NearbyUser,
    onRequestChat: () -> Unit
) {
    // The avatar and the button take their natural width, and the text column gets the rest
    // through weight(1f).
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(surfaceCard)
            .border(1.dp, surfaceBorder, RoundedCornerShape(16.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Only the server-side photo string is passed here; no local photo path is given.
        UserAvatarView(
            gender = user.gender,
            avatarId = user.avatar,
            customPhotoBase64 = user.customPhoto,
            size = 52.dp
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(user.nickname, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            // The distance is formatted with Locale.US and one decimal, so the separator is always
            // a dot whatever the device locale. Example: 3.456 is shown as "3.5 km".
            Text(
                text = "${user.getDisplayGender()} • ${user.age} th • ${String.format(Locale.US, "%.1f", user.distanceKm)} km",
                color = textSecondary,
                fontSize = 12.sp
            )
            // When the user has no tags the whole line is left out. Otherwise it is cut to one
            // line.
            if (user.tags.isNotEmpty()) {
                Text(user.tags.joinToString(" ", transform = TagDisplayFormatter), color = accentCyan, fontSize = 11.sp, maxLines = 1)
            }
            // isNotBlank also hides a bio made only of whitespace. A longer bio is cut after two
            // lines.
            if (user.bio.isNotBlank()) {
                Text(user.bio, color = textMuted, fontSize = 12.sp, maxLines = 2)
            }
        }
        // Once isRequestSent is true the button is disabled, so onRequestChat cannot fire again
        // for that user, and it takes the surfaceDark container colour.
        Button(
            onClick = onRequestChat,
            enabled = !user.isRequestSent,
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primaryNeon, disabledContainerColor = surfaceDark),
            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
        ) {
            // The label and its colour follow the same isRequestSent flag as the enabled state.
            Text(
                text = if (user.isRequestSent) "Terkirim" else "Ajak Chat",
                color = if (user.isRequestSent) textMuted else Color.White,
                fontSize = 12.sp
            )
        }
    }
}
