/*
 * Renders a scrollable profile-settings screen that edits a local draft of a UserProfile and hands
 * the result back through callbacks instead of writing it anywhere itself. Nickname, gender, age,
 * bio and location are held in local Compose state seeded from userProfile, and the save button
 * sends them all to onSaveProfile at once. The photo works differently: picks and removals go
 * straight to onPickPhoto and onRemovePhoto, and the avatar only reflects them once the caller
 * passes a new userProfile. Below the form, boolean flags open separate dialogs for city choice,
 * guidelines, privacy, the blocked list and account deletion.
 */
package com.calrodor.chat.ui.screens.profile

import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrodor.chat.data.model.UserProfile
import com.calrodor.chat.ui.components.CityPickerDialog
import com.calrodor.chat.ui.components.UserAvatarView
import com.calrodor.chat.ui.screens.onboarding.GenderOptionCard
import com.calrodor.chat.ui.theme.accentCyan
import com.calrodor.chat.ui.theme.bgDark
import com.calrodor.chat.ui.theme.genderFemale
import com.calrodor.chat.ui.theme.genderMale
import com.calrodor.chat.ui.theme.primaryNeon
import com.calrodor.chat.ui.theme.statusDanger
import com.calrodor.chat.ui.theme.surfaceBorder
import com.calrodor.chat.ui.theme.surfaceCard
import com.calrodor.chat.ui.theme.surfaceDark
import com.calrodor.chat.ui.theme.textMuted
import com.calrodor.chat.ui.theme.textPrimary
import com.calrodor.chat.ui.theme.textSecondary

/**
 * Stateless toward its caller: every change to the profile, the photo, the block list or the
 * account goes out through a callback. blockedUsers and userProfile are only read, so the shown
 * values change only when the caller recomposes with new arguments. The form fields are a draft
 * that nothing outside sees until the save button is pressed.
 */
@Composable
fun ProfileScreen(
    userProfile: UserProfile,
    blockedUsers: Set<String> = emptySet(),
    onSaveProfile: (nickname: String, gender: String, age: Int, bio: String, avatar: String, locationName: String, latitude: Double, longitude: Double, tags: List<String>) -> Unit,
    onPickPhoto: (Uri) -> Unit = {},
    onRemovePhoto: () -> Unit = {},
    onUnblockUser: (String) -> Unit = {},
    onDeleteAccountAndData: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Keep track of local configuration fields
    var nicknameText by rememberSaveable(userProfile.userId) { mutableStateOf(userProfile.nickname) }
    // remember keyed on userProfile.avatar throws away the local value and reseeds it whenever the
    // incoming avatar changes. Nothing on this screen assigns it, so the value passed to
    // onSaveProfile is the last avatar the caller supplied.
    var selectedAvatar by remember(userProfile.avatar) { mutableStateOf(userProfile.avatar) }
    // Keyed on the incoming gender, so a new value from upstream replaces a local choice that has
    // not been saved. This value also drives the avatar preview, which makes a gender tap show at
    // once, before saving.
    var selectedGender by remember(userProfile.gender) { mutableStateOf(userProfile.gender) }
    // The float is what the Slider needs; it becomes an Int only when displayed and saved. Plain
    // remember is not saveable, so an unsaved age reverts to userProfile.age if the activity is
    // recreated.
    var ageSlider by remember(userProfile.age) { mutableFloatStateOf(userProfile.age.toFloat()) }
    // Like the nickname, the bio uses rememberSaveable keyed on userId, so typed text survives
    // configuration changes. It resets only when a different user is shown, not when the same
    // user's bio changes upstream.
    var bioText by rememberSaveable(userProfile.userId) { mutableStateOf(userProfile.bio) }
    // The name and the two coordinates below are separate states, each keyed on its own profile
    // field. The city dialog is the only place in this screen that writes them, and it sets all
    // three together.
    var selectedLocationName by remember(userProfile.locationName) { mutableStateOf(userProfile.locationName) }
    var selectedLat by remember(userProfile.latitude) { mutableStateOf(userProfile.latitude) }
    var selectedLng by remember(userProfile.longitude) { mutableStateOf(userProfile.longitude) }

    // None of these flags is saveable. After a configuration change the city dialog comes back
    // closed and the "saved" message is gone.
    var showCityDialog by remember { mutableStateOf(false) }
    // Once the save button sets this to true, nothing in this screen sets it back. The
    // confirmation stays visible until the composable leaves composition.
    var showSavedMessage by remember { mutableStateOf(false) }
    
    // Safety dialog states
    var showDeleteConfirmDialog by remember { mutableStateOf(false) }
    // Each dialog has its own flag, and nothing stops several of them from being true together. In
    // practice each is opened from its own row and closed by its own buttons.
    var showGuidelinesDialog by remember { mutableStateOf(false) }
    var showPrivacyDialog by remember { mutableStateOf(false) }
    var showBlockedListDialog by remember { mutableStateOf(false) }

    // GetContent opens the system content chooser. It hands back a Uri, or null when the user
    // backs out without choosing.
    val photoPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            // A cancelled pick is ignored. The Uri is passed on directly, and turning it into
            // customPhotoBase64 or customPhotoPath is left to the caller.
            onPickPhoto(uri)
        }
    }

    // rememberScrollState is saveable, so the scroll position survives recreation even though most
    // of the draft fields do not.
    val scrollState = rememberScrollState()

    // verticalScroll comes before padding, so the padding is part of the scrolling content. The
    // page gets its margins while scrolling as one piece.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(bgDark)
            .verticalScroll(scrollState)
            .padding(horizontal = 20.dp, vertical = 24.dp)
    ) {
        Text(
            text = "Pengaturan Profil",
            color = textPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )

        Text(
            text = "Sesuaikan foto, identitas anonim, dan lokasimu",
            color = textMuted,
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 2.dp, bottom = 20.dp)
        )

        // Profile Photo Section
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // BottomEnd alignment puts the later child, the camera badge, over the lower-right
            // corner of the avatar. Being declared second, it is drawn on top.
            Box(contentAlignment = Alignment.BottomEnd) {
                // The photo fields come straight from userProfile, while gender comes from the
                // local draft. A new photo therefore appears only after the caller updates the
                // profile, but a gender change shows at once.
                UserAvatarView(
                    gender = selectedGender,
                    customPhotoBase64 = userProfile.customPhotoBase64,
                    localPhotoPath = userProfile.customPhotoPath,
                    size = 84.dp,
                    borderWidth = 2.dp,
                    onClick = {
                        photoPickerLauncher.launch("image/*")
                    }
                )
                
                // clip comes before background and clickable, so both the fill and the touch
                // ripple stay inside the circle. Tapping the badge opens the same picker as
                // tapping the avatar.
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(primaryNeon)
                        .clickable { photoPickerLauncher.launch("image/*") },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.CameraAlt,
                        contentDescription = "Pilih Foto",
                        modifier = Modifier.size(16.dp),
                        tint = Color.Black
                    )
                }
            }
            
            Spacer(modifier = Modifier.height(8.dp))
            
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Button(
                    onClick = { photoPickerLauncher.launch("image/*") },
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = surfaceCard),
                    contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.Image,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp),
                        tint = accentCyan
                    )
                    Spacer(modifier = Modifier.size(6.dp))
                    // A photo counts as present when either the base64 or the path field is
                    // non-null. This check must match the one that shows the remove button, so
                    // that both agree.
                    Text(
                        text = if (userProfile.customPhotoBase64 != null || userProfile.customPhotoPath != null) "Ganti Foto" else "Pasang Foto Pribadi",
                        color = textPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                
                // The remove button is only built when a photo exists. onRemovePhoto is called
                // directly, without a confirmation step.
                if (userProfile.customPhotoBase64 != null || userProfile.customPhotoPath != null) {
                    TextButton(
                        onClick = onRemovePhoto,
                        colors = ButtonDefaults.textButtonColors(contentColor = statusDanger)
                    ) {
                        Text(
                            text = "Hapus",
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(14.dp))

        // Nickname Field
        Text(
            text = "Nama Panggilan Anonim",
            color = textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 6.dp)
        )
        // An edit that would make the text longer than 25 characters is rejected as a whole, not
        // cut down. Pasting 30 characters into an empty field leaves it empty. length counts
        // UTF-16 units, so most emoji use up two of the 25.
        OutlinedTextField(
            value = nicknameText,
            onValueChange = { if (it.length <= 25) nicknameText = it },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textPrimary,
                unfocusedTextColor = textPrimary,
                focusedContainerColor = surfaceDark,
                unfocusedContainerColor = surfaceDark,
                focusedBorderColor = primaryNeon,
                unfocusedBorderColor = surfaceBorder
            ),
            placeholder = { Text("Misal: AnakSkena, Seru, dll.", color = textMuted, fontSize = 13.sp) }
        )
        Text(
            text = "Nama panggilan ini terlihat oleh pasangan chatmu tanpa membocorkan identitas asli.",
            color = textMuted,
            fontSize = 11.sp,
            modifier = Modifier.padding(top = 4.dp, bottom = 14.dp)
        )

        // Gender Selector
        Text(
            text = "Jenis Kelamin",
            color = textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 8.dp)
        )
        // Only the values "male" and "female" are ever written. If the profile arrives with any
        // other gender string, neither card looks selected until one is tapped.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            GenderOptionCard(
                label = "Pria",
                emoji = "👨",
                color = genderMale,
                isSelected = selectedGender == "male",
                onClick = { selectedGender = "male" },
                modifier = Modifier.weight(1f)
            )
            GenderOptionCard(
                label = "Wanita",
                emoji = "👩",
                color = genderFemale,
                isSelected = selectedGender == "female",
                onClick = { selectedGender = "female" },
                modifier = Modifier.weight(1f)
            )
        }

        Spacer(modifier = Modifier.height(18.dp))

        // Age Slider
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Umur",
                color = textPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The label reads the raw draft state, not a snapped slider value. It shows
            // userProfile.age as given until the user drags the slider.
            Text(
                text = "${ageSlider.toInt()} Tahun",
                color = primaryNeon,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // steps counts the stops between the two ends. 18 to 65 is 47 one-year gaps, so 46 inner
        // stops plus 2 ends give 48 whole-year positions. The value snaps to an integer, and the
        // later toInt() does not truncate a fraction.
        Slider(
            value = ageSlider,
            onValueChange = { ageSlider = it },
            valueRange = 18f..65f,
            steps = 46,
            modifier = Modifier.padding(vertical = 0.dp),
            colors = SliderDefaults.colors(
                thumbColor = primaryNeon,
                activeTrackColor = primaryNeon,
                inactiveTrackColor = surfaceCard
            )
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Location selector
        Text(
            text = "Kota / Lokasi Kamu",
            color = textPrimary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(bottom = 6.dp)
        )
        // clickable sits before padding, so the whole padded card, not just the text, opens the
        // city dialog. clip comes before background so the fill is rounded.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(surfaceCard)
                .border(1.dp, surfaceBorder, RoundedCornerShape(12.dp))
                .clickable { showCityDialog = true }
                .padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.LocationOn,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = genderFemale
                )
                // Shows the draft name, which changes as soon as a city is picked. That choice
                // reaches the caller only when the profile is saved.
                Text(
                    text = selectedLocationName,
                    color = textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            Text(
                text = "Ubah",
                color = accentCyan,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        Spacer(modifier = Modifier.height(14.dp))

        // Bio text area
        Text(
            text = "Bio Singkat",
            color = textPrimary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(bottom = 6.dp)
        )
        // Same accept-or-reject rule as the nickname, with a limit of 120 characters. minLines and
        // maxLines are both 2, so the field keeps a fixed height and scrolls inside itself once
        // the text wraps past two lines.
        OutlinedTextField(
            value = bioText,
            onValueChange = { if (it.length <= 120) bioText = it },
            modifier = Modifier.fillMaxWidth(),
            singleLine = false,
            minLines = 2,
            maxLines = 2,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textPrimary,
                unfocusedTextColor = textPrimary,
                focusedContainerColor = surfaceDark,
                unfocusedContainerColor = surfaceDark,
                focusedBorderColor = primaryNeon,
                unfocusedBorderColor = surfaceBorder
            ),
            placeholder = { Text("Ceritakan keseruan / minat Anda di ruang ngobrol...", color = textMuted, fontSize = 13.sp) }
        )

        // The save button below sends every draft field in the order the callback declares. The
        // nickname is trimmed, and blank becomes "Anonim": "  " saves as "Anonim", " Budi " as
        // "Budi". The bio is trimmed but may be empty, the age becomes an Int, and tags are passed
        // on unchanged from userProfile. The success flag is set straight after the callback
        // returns, whatever the caller does with the data. The photo is not part of this call.
        Spacer(modifier = Modifier.height(20.dp))

        // Save button
        Button(
            onClick = {
                val toSave = nicknameText.trim().ifBlank { "Anonim" }
                Log.d("ProfileScreen", "Button clicked! nicknameText='$nicknameText', toSave='$toSave'")
                onSaveProfile(
                    toSave,
                    selectedGender,
                    ageSlider.toInt(),
                    bioText.trim(),
                    selectedAvatar,
                    selectedLocationName,
                    selectedLat,
                    selectedLng,
                    userProfile.tags
                )
                showSavedMessage = true
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primaryNeon)
        ) {
            Text(
                text = "Simpan Perubahan Profil",
                color = Color.Black,
                fontSize = 15.sp,
                fontWeight = FontWeight.ExtraBold
            )
        }

        // Shown on the strength of the button press alone. The screen gets no result back from
        // onSaveProfile to confirm anything.
        if (showSavedMessage) {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = "✓ Profil kamu berhasil diperbarui!",
                color = accentCyan,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }

        Spacer(modifier = Modifier.height(32.dp))
        
        // Safety & Security Center Section
        Text(
            text = "Keamanan & Kebijakan",
            color = textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 10.dp)
        )
        // The outer clip keeps the row ripples inside the rounded card. Each row puts clickable
        // before its padding, so the whole padded row responds to touch.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(surfaceDark)
                .border(1.dp, surfaceBorder, RoundedCornerShape(16.dp))
        ) {
            // Guidelines Row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { showGuidelinesDialog = true }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Default.Security,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = primaryNeon
                    )
                    Text(
                        text = "Pedoman Komunitas & Keamanan",
                        color = textPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                Text(text = "›", color = textMuted, fontSize = 18.sp)
            }
            // A 1 dp Box filled with the border colour serves as the divider between rows. The one
            // below does the same.
            Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(surfaceBorder))
            
            // Privacy Policy Row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { showPrivacyDialog = true }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Default.Policy,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = accentCyan
                    )
                    Text(
                        text = "Kebijakan Privasi Data",
                        color = textPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                Text(text = "›", color = textMuted, fontSize = 18.sp)
            }
            Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(surfaceBorder))
            
            // Blocked list row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { showBlockedListDialog = true }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Default.Block,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = statusDanger
                    )
                    Text(
                        text = "Daftar Pengguna Diblokir",
                        color = textPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                // The count is recomputed from the set on every recomposition, so it follows
                // unblocks once the caller passes the smaller set.
                Text(text = "${blockedUsers.size} ›", color = textMuted, fontSize = 13.sp)
            }
        }
        
        Spacer(modifier = Modifier.height(28.dp))
        
        // Delete Profile & Account section
        Text(
            text = "Hapus Data Akun",
            color = statusDanger,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 8.dp)
        )
        // The button only opens a confirmation dialog. Deletion itself happens in that dialog's
        // confirm action.
        Button(
            onClick = { showDeleteConfirmDialog = true },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = statusDanger.copy(alpha = 0.15f)),
            border = androidx.compose.foundation.BorderStroke(1.dp, statusDanger)
        ) {
            Text(
                text = "Hapus Data & Keluar Selamanya",
                color = statusDanger,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Spacer(modifier = Modifier.height(30.dp))
    }

    // Custom Dialogs
    if (showCityDialog) {
        // Picking a city writes the name, latitude and longitude together and closes the dialog,
        // so the three never disagree. Dismissing leaves all three unchanged. The coordinates are
        // stored exactly as the picker gives them.
        CityPickerDialog(
            currentCity = selectedLocationName,
            onCitySelected = { name, lat, lon ->
                selectedLocationName = name
                selectedLat = lat
                selectedLng = lon
                showCityDialog = false
            },
            onDismiss = { showCityDialog = false }
        )
    }
    
    // AlertDialog opens in its own window, so building it after the Column does not change the
    // page layout. The text is fixed, and both closing paths only clear the flag.
    if (showGuidelinesDialog) {
        AlertDialog(
            onDismissRequest = { showGuidelinesDialog = false },
            icon = { Icon(Icons.Default.Security, contentDescription = null, tint = primaryNeon) },
            title = { Text("Pedoman Keamanan & Komunitas", color = textPrimary, fontWeight = FontWeight.Bold) },
            text = {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text("1. Tetap Anonim: Dilarang membocorkan informasi identitas pribadi seperti nomor telepon, alamat rumah, maupun akun e-mail.", fontSize = 12.sp, color = textSecondary)
                    Text("2. Bebas Intimidasi: Dilarang merundung, mengancam, atau menyebarkan kebencian terhadap pengguna lainnya.", fontSize = 12.sp, color = textSecondary)
                    Text("3. Konten Pornografi/Vulgar: Dilarang mengirim video/foto berkonten seksual eksplisit tanpa persetujuan eksplisit dari ketiga pihak.", fontSize = 12.sp, color = textSecondary)
                    Text("4. Laporkan Pelanggar: Segera gunakan fitur Laporkan (Report) atau Blokir (Block) di ruang obrol jika mendapati perilaku mencurigakan.", fontSize = 12.sp, color = textSecondary)
                    Text("5. Data Sementara: Pesan dan foto Anda terhapus permanen secara otomatis segera setelah ruangan obrol ditutup.", fontSize = 12.sp, color = textSecondary)
                }
            },
            confirmButton = {
                TextButton(onClick = { showGuidelinesDialog = false }) {
                    Text("Mengerti & Tutup", color = primaryNeon)
                }
            },
            containerColor = surfaceDark
        )
    }
    
    // Static text as well. The Column inside the dialog creates its scroll state anew each time
    // the dialog opens, so it always starts at the top.
    if (showPrivacyDialog) {
        AlertDialog(
            onDismissRequest = { showPrivacyDialog = false },
            icon = { Icon(Icons.Default.Policy, contentDescription = null, tint = accentCyan) },
            title = { Text("Kebijakan Privasi Data", color = textPrimary, fontWeight = FontWeight.Bold) },
            text = {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text("1. Privasi Lokal: Seluruh data gambar Anda tidak diunggah ke server pihak ketiga mana pun. Data disandikan dalam basis data lokal SQLite internal perangkat Anda sendiri.", fontSize = 12.sp, color = textSecondary)
                    Text("2. Tanpa Periklanan (Cookie-Free): Kami tidak menggunakan pelacak iklan, data analitik pelaku komersial, maupun pos iklan di aplikasi ini.", fontSize = 12.sp, color = textSecondary)
                    Text("3. Lokasi Kabur Otomatis: Jika lokasi dibagikan, koordinat Anda diberikan noise privasi otomatis (hanya akurasi radius 2-3 kilometer).", fontSize = 12.sp, color = textSecondary)
                    Text("4. Akses Kamera Lokal: Kamera digunakan secara lokal untuk mengirim kiriman instan langsung saja.", fontSize = 12.sp, color = textSecondary)
                }
            },
            confirmButton = {
                TextButton(onClick = { showPrivacyDialog = false }) {
                    Text("Baca Sebentar", color = primaryNeon)
                }
            },
            containerColor = surfaceDark
        )
    }
    
    // The title count and the rows both read blockedUsers, so they always match what the caller
    // last passed.
    if (showBlockedListDialog) {
        AlertDialog(
            onDismissRequest = { showBlockedListDialog = false },
            icon = { Icon(Icons.Default.Block, contentDescription = null, tint = statusDanger) },
            title = { Text("Pengguna Diblokir (${blockedUsers.size})", color = textPrimary, fontWeight = FontWeight.Bold) },
            text = {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // An empty set shows a single placeholder line instead of rows.
                    if (blockedUsers.isEmpty()) {
                        Text("Belum ada pengguna yang diblokir.", color = textMuted, fontSize = 13.sp)
                    } else {
                        // The rows follow the set's iteration order. Each one shows the raw ID
                        // string.
                        blockedUsers.forEach { blockedId ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 6.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text("ID: $blockedId", color = textSecondary, fontSize = 12.sp)
                                // Unblocking does not close the dialog or remove the row here. The
                                // row goes away only when the caller recomposes with a set that no
                                // longer contains this ID.
                                TextButton(
                                    onClick = { onUnblockUser(blockedId) }
                                ) {
                                    Text("Buka Blokir", color = accentCyan, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { showBlockedListDialog = false }) {
                    Text("Tutup", color = primaryNeon)
                }
            },
            containerColor = surfaceDark
        )
    }
    
    // The only path to onDeleteAccountAndData. Tapping outside, pressing back or pressing "Batal"
    // just closes the dialog.
    if (showDeleteConfirmDialog) {
        // The confirm action calls the delete callback first and clears the flag after, so the
        // dialog closes whether or not the deletion has finished.
        AlertDialog(
            onDismissRequest = { showDeleteConfirmDialog = false },
            icon = { Icon(Icons.Default.Warning, contentDescription = null, tint = statusDanger) },
            title = { Text("Hapus Akun Selamanya?", color = statusDanger, fontWeight = FontWeight.Bold) },
            text = { 
                Text(
                    "Tindakan ini akan menghapus seluruh riwayat chat, favorit, blokir, statistik interaksi maupun informasi identitas pribadi Anda dari basis data lokal. Anda bisa bergabung kembali hanya dengan mendaftarkan ulang ID Anonim baru.",
                    fontSize = 13.sp,
                    color = textPrimary
                ) 
            },
            confirmButton = {
                Button(
                    onClick = {
                        onDeleteAccountAndData()
                        showDeleteConfirmDialog = false
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = statusDanger),
                    shape = RoundedCornerShape(10.dp)
                ) {
                    Text("Ya, Hapus Data Saya Sekarang", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteConfirmDialog = false }) {
                    Text("Batal", color = primaryNeon)
                }
            },
            containerColor = surfaceDark
        )
    }
}
