/*
 * Collects an anonymous chat profile in one scrollable form and passes the finished values to the
 * caller through a single callback. OnboardingScreen keeps every field in remembered Compose
 * state: nickname, gender, age, bio, city with its coordinates, an optional gallery photo and the
 * terms agreement. Controls write into that state, and the photo picker and city dialog feed it
 * through their result callbacks. The continue button reads all of it, fills defaults for a blank
 * nickname or bio, and calls onComplete. That button is enabled only when agreeTerms is true,
 * which the checkbox or the guidelines dialog's confirm button can set; GenderOptionCard draws one
 * selectable gender tile and reports taps back to the screen.
 */
package com.calrodor.chat.ui.screens.onboarding

import android.net.Uri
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
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrodor.chat.data.util.ImageUtils
import com.calrodor.chat.ui.components.CityPickerDialog
import com.calrodor.chat.ui.components.UserAvatarView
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
 * onComplete receives, in order: nickname, gender key ("male" or "female"), age in whole years,
 * bio, avatar key, city name, latitude, longitude, photo path and photo Base64. The last two are
 * null when no photo is set. All state below uses plain remember rather than rememberSaveable, so
 * it survives recomposition but is reset if the activity is recreated.
 */
@Composable
fun OnboardingScreen(
    onComplete: (String, String, Int, String, String, String, Double, Double, String?, String?) -> Unit,
    modifier: Modifier = Modifier
) {
    // Raw nickname as typed; it is trimmed and defaulted only when the continue button is pressed.
    var nicknameText by remember { mutableStateOf("") }
    // Passed unchanged as the fifth onComplete argument.
    var selectedAvatar by remember { mutableStateOf("ninja") }
    
    // Foto Profil Kustom (Select Photo from Gallery)
    var customPhotoPath by remember { mutableStateOf<String?>(null) }
    // Set together with customPhotoPath from one compression result and cleared together by the
    // Hapus button. Whether it is null alone decides the picker button's label and whether Hapus
    // is shown.
    var customPhotoBase64 by remember { mutableStateOf<String?>(null) }
    
    // Holds the key "male" or "female". That key drives the selected GenderOptionCard, is passed
    // to UserAvatarView and is sent to onComplete.
    var selectedGender by remember { mutableStateOf("male") }
    // Float because Slider works in floats; 21f is the starting position and is shown and sent as
    // 21.
    var ageSlider by remember { mutableFloatStateOf(21f) }
    var bioText by remember { mutableStateOf("") }
    
    // The default name goes with the default coordinates below. All three are replaced together,
    // and only by a selection in CityPickerDialog.
    var selectedLocationName by remember { mutableStateOf("Jakarta") }
    // Latitude and longitude are sent to onComplete as they are and are not displayed on this
    // screen.
    var selectedLat by remember { mutableStateOf(-6.2088) }
    var selectedLng by remember { mutableStateOf(106.8456) }
    // Controls whether CityPickerDialog is in the composition; tapping the city row sets it, and
    // both dialog callbacks clear it.
    var showCityDialog by remember { mutableStateOf(false) }
    
    // Gates the continue button. The checkbox can set or clear it, while the guidelines dialog can
    // only set it to true.
    var agreeTerms by remember { mutableStateOf(false) }
    // Controls whether the guidelines AlertDialog is composed; it is opened from the "Baca
    // Pedoman" link.
    var showTermsDialog by remember { mutableStateOf(false) }
    
    val context = LocalContext.current
    // Registered once for the whole screen and shared by the avatar, the camera overlay and the
    // picker button. GetContent hands back a null uri when the user backs out without choosing.
    val photoPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            // compressProfilePhoto yields a pair of file path (first) and Base64 string (second),
            // or null. On null, or on a cancelled pick, the previous photo stays in place.
            val compressed = ImageUtils.compressProfilePhoto(context, uri)
            if (compressed != null) {
                customPhotoPath = compressed.first
                customPhotoBase64 = compressed.second
            }
        }
    }
    
    // Held separately so the form keeps its scroll position across recompositions, for example
    // while the keyboard resizes the Box.
    val scrollState = rememberScrollState()
    
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(bgDark)
            .imePadding() // Biar form tidak tertutup keyboard
    ) {
        // padding comes after verticalScroll, so the 24dp/32dp insets belong to the scrolling
        // content and move with it instead of staying fixed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = 24.dp, vertical = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // HEADER
            Text(
                text = "🎭 AnonChat",
                color = accentCyan,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "Profil Anonim Kamu",
                color = textPrimary,
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Tanpa login, tanpa email, 100% anonim dan rahasia.",
                color = textSecondary,
                fontSize = 13.sp,
                modifier = Modifier.padding(top = 4.dp, bottom = 20.dp)
            )
            
            // FOTO PROFIL
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // BottomEnd places the camera badge on the avatar's bottom-right corner. Because
                // the badge is declared second, it is drawn on top of the avatar.
                Box(contentAlignment = Alignment.BottomEnd) {
                    // Shows the custom photo when one is set, otherwise a gender-based look.
                    // Tapping it opens the same gallery picker as the two buttons.
                    UserAvatarView(
                        gender = selectedGender,
                        customPhotoBase64 = customPhotoBase64,
                        localPhotoPath = customPhotoPath,
                        size = 84.dp,
                        borderWidth = 2.dp,
                        onClick = { photoPickerLauncher.launch("image/*") }
                    )
                    
                    // Camera overlay button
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
                            contentDescription = null,
                            tint = Color.Black,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                }
                
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label switches between "Ganti Foto" and "Pasang Foto Pribadi" depending
                    // on whether a Base64 photo is currently held.
                    Button(
                        onClick = { photoPickerLauncher.launch("image/*") },
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = surfaceCard),
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)
                    ) {
                        Icon(Icons.Default.Image, null, tint = accentCyan, modifier = Modifier.size(16.dp))
                        Spacer(modifier = Modifier.size(6.dp))
                        Text(if (customPhotoBase64 != null) "Ganti Foto" else "Pasang Foto Pribadi", color = textPrimary, fontSize = 12.sp)
                    }
                    
                    // The Hapus button appears only while a photo is set. It nulls both path and
                    // Base64, which returns the avatar to its gender-based look.
                    if (customPhotoBase64 != null) {
                        TextButton(
                            onClick = { 
                                customPhotoPath = null
                                customPhotoBase64 = null
                            },
                            colors = ButtonDefaults.textButtonColors(contentColor = statusDanger)
                        ) {
                            Text("Hapus", fontSize = 12.sp)
                        }
                    }
                }
            }
            
            Spacer(modifier = Modifier.height(14.dp))
            
            // NICKNAME ANONIM
            Text(
                text = "Nama Panggilan Anonim",
                color = textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 6.dp)
            )
            // An edit that would make the text longer than 25 characters is dropped as a whole
            // rather than cut. Pasting 30 characters into an empty field leaves it empty.
            OutlinedTextField(
                value = nicknameText,
                onValueChange = { if (it.length <= 25) nicknameText = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Masukkan nama panggilan", color = textMuted) },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = textPrimary,
                    unfocusedTextColor = textPrimary,
                    focusedContainerColor = surfaceDark,
                    unfocusedContainerColor = surfaceDark,
                    focusedBorderColor = primaryNeon,
                    unfocusedBorderColor = surfaceBorder
                )
            )
            Text(
                text = "Nama ini yang akan dilihat oleh teman obrolanmu (bebas & rahasia).",
                color = textMuted,
                fontSize = 11.sp,
                modifier = Modifier.padding(top = 4.dp, bottom = 12.dp)
            )
            
            
            Text(
                text = "Jenis Kelamin Kamu",
                color = textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
            )
            // weight(1f) gives both cards equal width. Only one can look selected because both
            // compare against the single selectedGender value.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // PRIA
                GenderOptionCard(
                    label = "Pria",
                    emoji = "👨",
                    color = genderMale,
                    isSelected = selectedGender == "male",
                    onClick = { selectedGender = "male" },
                    modifier = Modifier.weight(1f)
                )
                // WANITA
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
            
            // SLIDER UMUR
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Umur Kamu",
                    color = textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Shows the truncated integer. With the snapping slider the value is already
                // whole, so 21f shows "21 Tahun", the same number passed to onComplete.
                Text(
                    text = "${ageSlider.toInt()} Tahun",
                    color = primaryNeon,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            
            // The 18 to 65 range spans 47 one-year gaps. steps = 46 adds 46 stops between the
            // ends, giving 48 positions exactly one year apart, so the thumb always lands on a
            // whole age.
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
            
            // PICKER KOTA
            Text(
                text = "Kota / Wilayah Kamu",
                color = textPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 6.dp)
            )
            // clip comes before background and clickable, so both the fill and the touch ripple
            // follow the rounded corners. clickable sits before padding, so the whole padded row
            // is tappable.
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
                    Icon(Icons.Default.LocationOn, null, tint = genderFemale, modifier = Modifier.size(16.dp))
                    Text(
                        text = selectedLocationName,
                        color = textPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                Text(
                    text = "Ubah Kota",
                    color = accentCyan,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            
            Spacer(modifier = Modifier.height(14.dp))
            
            // BIO
            Text(
                text = "Bio Singkat",
                color = textPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 6.dp)
            )
            // Same drop-whole-edit rule as the nickname, with a 120-character cap. minLines and
            // maxLines of 2 keep the field at a fixed two-line height.
            OutlinedTextField(
                value = bioText,
                onValueChange = { if (it.length <= 120) bioText = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Ceritakan sedikit tentang dirimu", color = textMuted) },
                shape = RoundedCornerShape(12.dp),
                maxLines = 2,
                minLines = 2,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = textPrimary,
                    unfocusedTextColor = textPrimary,
                    focusedContainerColor = surfaceDark,
                    unfocusedContainerColor = surfaceDark,
                    focusedBorderColor = primaryNeon,
                    unfocusedBorderColor = surfaceBorder
                )
            )
            // Counts the untrimmed text, so leading and trailing spaces count toward 120 even
            // though they are trimmed on submit.
            Text(
                text = "${bioText.length}/120 karakter",
                color = textMuted,
                fontSize = 10.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp, bottom = 18.dp)
            )
            
            // POLIS & SYARAT KOMUNITAS
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(surfaceDark)
                    .border(1.dp, surfaceBorder, RoundedCornerShape(12.dp))
                    .padding(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Unchecking sets agreeTerms back to false and disables the continue button again,
                // even after the dialog's "Saya Setuju".
                Checkbox(
                    checked = agreeTerms,
                    onCheckedChange = { agreeTerms = it },
                    colors = CheckboxDefaults.colors(
                        checkedColor = primaryNeon,
                        uncheckedColor = textMuted,
                        checkmarkColor = Color.White
                    )
                )
                Spacer(modifier = Modifier.width(6.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Saya berusia 18+ tahun dan menyetujui Pedoman Komunitas. Dilarang keras membagikan konten pornografi, ujaran kebencian, pelecehan, atau konten ilegal.",
                        color = textSecondary,
                        fontSize = 11.sp,
                        lineHeight = 16.sp
                    )
                    // clickable is applied before padding, so the 4dp top gap above the link also
                    // opens the dialog.
                    Text(
                        text = "📖 Baca Pedoman Komunitas & Keamanan",
                        color = accentCyan,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .clickable { showTermsDialog = true }
                            .padding(top = 4.dp)
                    )
                }
            }
            
            // The continue button below builds the final values on tap. A blank bio, including all
            // spaces, becomes the default greeting; otherwise it is trimmed, so "  hi  " becomes
            // "hi". The nickname is trimmed and becomes "Anonim" if nothing is left. Age is sent
            // as ageSlider.toInt(), and both photo values are sent as they are, possibly null.
            Spacer(modifier = Modifier.height(18.dp))
            
            // BUTTON CONTINUE
            Button(
                onClick = {
                    val finalBio = if (bioText.isBlank()) "Halo, saya pengguna anonim." else bioText.trim()
                    val finalNick = nicknameText.trim().ifEmpty { "Anonim" }
                    onComplete(
                        finalNick,
                        selectedGender,
                        ageSlider.toInt(),
                        finalBio,
                        selectedAvatar,
                        selectedLocationName,
                        selectedLat,
                        selectedLng,
                        customPhotoPath,
                        customPhotoBase64
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp),
                enabled = agreeTerms,
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = primaryNeon,
                    disabledContainerColor = surfaceCard
                )
            ) {
                // The label and arrow take white or textMuted according to agreeTerms, matching
                // the button's enabled state, because they set their own colors instead of relying
                // on the button's content colors.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Mulai Masuk & Cari Teman",
                        color = if (agreeTerms) Color.White else textMuted,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                        contentDescription = "Lanjut",
                        tint = if (agreeTerms) Color.White else textMuted
                    )
                }
            }
        }
        
        // DIALOG PILIH KOTA
        if (showCityDialog) {
            // Declared in the outer Box after the Column, so it is not part of the scrolling form.
            // Choosing a city writes name, latitude and longitude in one go and closes the dialog.
            // Dismissing closes it and keeps the previous city.
            CityPickerDialog(
                currentCity = selectedLocationName,
                onCitySelected = { name, lat, lng ->
                    selectedLocationName = name
                    selectedLat = lat
                    selectedLng = lng
                    showCityDialog = false
                },
                onDismiss = { showCityDialog = false }
            )
        }
        
        // DIALOG KEBIJAKAN TERMS
        if (showTermsDialog) {
            // The confirm button both closes the dialog and sets agreeTerms to true, so it enables
            // the continue button without the checkbox being tapped. Tutup and outside dismissal
            // only close it and leave agreeTerms as it was.
            AlertDialog(
                onDismissRequest = { showTermsDialog = false },
                confirmButton = {
                    Button(
                        onClick = { showTermsDialog = false; agreeTerms = true },
                        colors = ButtonDefaults.buttonColors(containerColor = primaryNeon),
                        shape = RoundedCornerShape(10.dp)
                    ) {
                        Text("Saya Setuju", color = Color.White)
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showTermsDialog = false }) {
                        Text("Tutup", color = textMuted)
                    }
                },
                icon = { Text("🛡️", fontSize = 28.sp) },
                title = {
                    Text(
                        text = "Pedoman Komunitas & Keamanan",
                        color = textPrimary,
                        fontWeight = FontWeight.Bold
                    )
                },
                text = {
                    Text(
                        text = "Hormati sesama pengguna. Dilarang membagikan konten pornografi, ujaran kebencian, pelecehan, atau konten ilegal.",
                        color = textSecondary,
                        fontSize = 13.sp
                    )
                },
                containerColor = surfaceDark
            )
        }
    }
}

/**
 * Stateless tile: the caller decides isSelected and what onClick does. color is the accent for the
 * selected look and for the label.
 */
@Composable
fun GenderOptionCard(
    label: String,
    emoji: String,
    color: Color,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // When selected, the tile gets a fill of color at 20% alpha and a 2dp border in color.
    // Otherwise it uses surfaceCard with a 1dp surfaceBorder. clip before background keeps the
    // tint inside the rounded shape, and clickable before padding makes the padded area part of
    // the tap target.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(if (isSelected) color.copy(alpha = 0.2f) else surfaceCard)
            .border(if (isSelected) 2.dp else 1.dp, if (isSelected) color else surfaceBorder, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = emoji,
                fontSize = 24.sp
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Like the border, the label uses color and bold weight when selected, and
            // textSecondary with medium weight otherwise, so selection shows even without seeing
            // the fill.
            Text(
                text = label,
                color = if (isSelected) color else textSecondary,
                fontSize = 13.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
            )
        }
    }
}
