/*
 * Shown while a random-chat search runs: the radar animation around the user's own avatar, the
 * search message, the filters the search uses and a button that cancels it through onBack.
 */
package com.calrodor.chat.ui.screens.matching

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrodor.chat.data.model.AvatarPresets
import com.calrodor.chat.ui.components.RadarPulse
import com.calrodor.chat.ui.screens.home.TagDisplayFormatter
import com.calrodor.chat.ui.theme.accentCyan
import com.calrodor.chat.ui.theme.bgDark
import com.calrodor.chat.ui.theme.statusDanger
import com.calrodor.chat.ui.theme.surfaceBorder
import com.calrodor.chat.ui.theme.surfaceCard
import com.calrodor.chat.ui.theme.textPrimary
import com.calrodor.chat.ui.theme.textSecondary

/**
 * Every value is passed in and nothing is remembered here. The filters are read only to be
 * displayed, and the single action is onBack.
 */
@Composable
fun MatchingScreen(
    selectedAvatar: String,
    selectedGender: String,
    customPhotoBase64: String?,
    customPhotoPath: String?,
    targetGender: String,
    selectedTags: List<String>,
    locationName: String,
    maxDistanceKm: Int,
    customMessage: String,
    onBack: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bgDark)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // RadarPulse receives the emoji looked up from the avatar id, the raw id, and both photo
        // sources (server Base64 and local path). Which of them it draws is decided inside
        // RadarPulse.
        RadarPulse(
            gender = selectedGender,
            avatarEmoji = AvatarPresets.getEmoji(selectedAvatar),
            avatarId = selectedAvatar,
            customPhotoBase64 = customPhotoBase64,
            localPhotoPath = customPhotoPath,
            size = 200.dp
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The caller's message is shown centred and unchanged. An empty string leaves a blank gap
        // between the two 16.dp spacers.
        Text(
            text = customMessage,
            color = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(16.dp))

        // FILTER PENCARIAN
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(surfaceCard)
                .border(1.dp, surfaceBorder, RoundedCornerShape(14.dp))
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Any value other than "male" or "female", including "all" or an unknown string, is
            // shown as "Semua".
            val genderLabel = when (targetGender) {
                "male" -> "Pria"
                "female" -> "Wanita"
                else -> "Semua"
            }
            Text("Mencari: $genderLabel", color = textSecondary, fontSize = 13.sp)
            Text("Lokasi: $locationName", color = textSecondary, fontSize = 13.sp)
            // Only a positive distance is printed with its unit, so 25 gives "Jarak: 25 km", while
            // 0 or a negative value gives "Jarak: Bebas".
            Text(
                text = "Jarak: " + if (maxDistanceKm > 0) "$maxDistanceKm km" else "Bebas",
                color = textSecondary,
                fontSize = 13.sp
            )
            // Unlike the home tab's placeholder, an empty tag list here reads "Semua topik". The
            // whole line uses the accent colour in both cases.
            Text(
                text = "Minat: " + if (selectedTags.isEmpty()) "Semua topik" else selectedTags.joinToString("  ", transform = TagDisplayFormatter),
                color = accentCyan,
                fontSize = 13.sp
            )
        }
        Spacer(modifier = Modifier.height(20.dp))

        // Cancelling only calls onBack. Stopping the search is left to whatever the caller does in
        // that callback.
        Button(
            onClick = onBack,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = statusDanger)
        ) {
            Text("Batal", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
    }
}
