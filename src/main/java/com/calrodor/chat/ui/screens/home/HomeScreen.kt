/*
 * The search tab: shows the connection state and online counts, holds the random-chat filters
 * (target gender, interest tags, distance, location) and the server URL, and starts a search. The
 * filters are shown as the caller passes them and every change goes back through a callback; only
 * the open dialogs, the all-regions flag and the URL being typed are kept here.
 */
package com.calrodor.chat.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrodor.chat.data.model.OnlineStats
import com.calrodor.chat.ui.components.AllRegionsDeselectLambda
import com.calrodor.chat.ui.components.AllRegionsSelectLambda
import com.calrodor.chat.ui.components.CityPickerDialog
import com.calrodor.chat.ui.components.InterestSelectionDialog
import com.calrodor.chat.ui.components.ShowCityPickerLambda
import com.calrodor.chat.ui.components.ShowInterestMenuLambda
import com.calrodor.chat.ui.components.UserAvatarView
import com.calrodor.chat.ui.theme.accentCyan
import com.calrodor.chat.ui.theme.accentGreen
import com.calrodor.chat.ui.theme.bgDark
import com.calrodor.chat.ui.theme.primaryNeon
import com.calrodor.chat.ui.theme.statusDanger
import com.calrodor.chat.ui.theme.surfaceBorder
import com.calrodor.chat.ui.theme.surfaceCard
import com.calrodor.chat.ui.theme.surfaceDark
import com.calrodor.chat.ui.theme.textMuted
import com.calrodor.chat.ui.theme.textPrimary
import com.calrodor.chat.ui.theme.textSecondary

/**
 * targetGender is "all", "male" or "female"; maxDistanceKm 0 means anywhere. onUpdateLocation
 * receives city name, latitude and longitude ("Semua Daerah" for all regions).
 */
@Composable
fun HomeScreen(
    myGender: String,
    targetGender: String,
    selectedTags: List<String>,
    maxDistanceKm: Int,
    isConnected: Boolean,
    onlineStats: OnlineStats,
    customServerUrl: String,
    myLocation: String,
    onGenderTargetChange: (String) -> Unit = HomeScreenStringCallback,
    onTagsChange: (List<String>) -> Unit = HomeScreenListCallback,
    onMaxDistanceChange: (Int) -> Unit = HomeScreenIntCallback,
    onStartSearch: () -> Unit,
    onUpdateServerUrl: (String) -> Unit = HomeScreenStringCallback,
    onUpdateLocation: (String, Double, Double) -> Unit
) {
    // Decides whether InterestSelectionDialog is drawn at the end of this function. Because
    // remember has no key, the flag survives recomposition but starts at false each time the
    // screen enters composition.
    val showInterestMenu = remember { mutableStateOf(false) }
    val showCityPicker = remember { mutableStateOf(false) }
    // Read from myLocation only on first composition, and it accepts both the "Semua Daerah" and
    // "Semua Wilayah" spellings. A later change of myLocation does not reset it. Outside the city
    // picker callback, it changes only through the chip lambdas it is handed to. Example:
    // myLocation "Bandung" gives false, so the second location chip is the selected one.
    val isAllRegions = remember { mutableStateOf(myLocation == "Semua Daerah" || myLocation == "Semua Wilayah") }
    // The typed URL starts again from the saved one whenever the saved one changes.
    var serverUrlInput by remember(customServerUrl) { mutableStateOf(customServerUrl) }

    // The whole tab scrolls as one column, so on short screens the search button is reached by
    // scrolling. The 10.dp spacing sits between every child, and SectionTitle adds its own 6.dp
    // top padding on top of it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bgDark)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // HEADER + STATUS KONEKSI
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            UserAvatarView(gender = myGender, size = 44.dp)
            Column {
                Text("Cari Teman Ngobrol", color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                // The text and the colour both switch on the same flag, so the dot emoji and the
                // colour always agree.
                Text(
                    text = if (isConnected) "🟢 Terhubung ke server" else "🔴 Tidak terhubung ke server",
                    color = if (isConnected) accentGreen else statusDanger,
                    fontSize = 12.sp
                )
            }
        }

        // STATISTIK ONLINE
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The three boxes share the row equally through weight(1f). Each shows its onlineStats
            // count unformatted.
            StatBox("Online", onlineStats.onlineUsers, Modifier.weight(1f))
            StatBox("Mengantre", onlineStats.inQueue, Modifier.weight(1f))
            StatBox("Sedang Chat", onlineStats.activeRooms, Modifier.weight(1f))
        }

        // TARGET GENDER
        SectionTitle("Ingin Ngobrol Dengan")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // key is what is compared with targetGender and what goes back through
            // onGenderTargetChange; label is only displayed. A targetGender other than the three
            // keys leaves no chip highlighted.
            listOf("all" to "Semua", "male" to "Pria", "female" to "Wanita").forEach { (key, label) ->
                FilterOptionChip(label, targetGender == key, { onGenderTargetChange(key) }, Modifier.weight(1f))
            }
        }

        // MINAT
        SectionTitle("Minat")
        // An empty list shows a muted placeholder. Otherwise each tag is passed through
        // TagDisplayFormatter and the results are joined with two spaces.
        Text(
            text = if (selectedTags.isEmpty()) "Belum ada minat dipilih" else selectedTags.joinToString("  ", transform = TagDisplayFormatter),
            color = if (selectedTags.isEmpty()) textMuted else accentCyan,
            fontSize = 13.sp
        )
        // selected is fixed at false, so this chip never lights up; it acts as a button, not as a
        // filter value.
        FilterOptionChip("Ubah Minat", false, ShowInterestMenuLambda(showInterestMenu))

        // JARAK MAKSIMAL (0 = di mana saja)
        SectionTitle("Jarak Maksimal")
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // These are the five fixed choices, and 0 is labelled "Bebas". A maxDistanceKm outside
            // the list, such as 30, highlights no chip.
            listOf(0, 10, 25, 50, 100).forEach { km ->
                FilterOptionChip(if (km == 0) "Bebas" else "$km km", maxDistanceKm == km, { onMaxDistanceChange(km) }, Modifier.weight(1f))
            }
        }

        // LOKASI
        SectionTitle("Lokasi")
        // Both chips read isAllRegions with opposite sense, so exactly one of the pair is
        // highlighted.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterOptionChip(
                "Semua Daerah",
                isAllRegions.value,
                AllRegionsSelectLambda(onUpdateLocation, isAllRegions),
                Modifier.weight(1f)
            )
            // While all regions is on, this chip hides the city behind "Kota Saya". Example: with
            // myLocation "Bandung" and the flag off, it reads "📍 Bandung" and is highlighted.
            FilterOptionChip(
                if (isAllRegions.value) "Kota Saya" else "📍 $myLocation",
                !isAllRegions.value,
                AllRegionsDeselectLambda(myLocation, onUpdateLocation, isAllRegions),
                Modifier.weight(1f)
            )
        }
        // Like "Ubah Minat", this chip is never shown as selected; it is a button.
        FilterOptionChip("Ubah Kota", false, ShowCityPickerLambda(showCityPicker))

        // SERVER
        SectionTitle("Server")
        // Typing changes only serverUrlInput. Nothing reaches the caller until "Simpan Server" is
        // tapped.
        OutlinedTextField(
            value = serverUrlInput,
            onValueChange = { serverUrlInput = it },
            label = { Text("URL Server") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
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
        // Surrounding whitespace is trimmed before saving, so "  abc  " is sent as "abc". There is
        // no check here, so a blank field is sent as an empty string.
        TextButton(onClick = { onUpdateServerUrl(serverUrlInput.trim()) }) {
            Text("Simpan Server", color = accentCyan, fontWeight = FontWeight.SemiBold)
        }

        // MULAI CARI
        Button(
            onClick = onStartSearch,
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primaryNeon)
        ) {
            // The button is never disabled: onStartSearch is called whether isConnected is true or
            // not.
            Text("Mulai Cari", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }

    // Saving forwards the chosen tags first and only then hides the dialog. Dismissing hides it
    // and leaves the caller's tags unchanged. The dialog starts from the caller's current
    // selectedTags each time it opens.
    if (showInterestMenu.value) {
        // The dialog does not close itself after saving.
        InterestSelectionDialog(
            initialSelectedTags = selectedTags,
            onSave = { tags ->
                onTagsChange(tags)
                showInterestMenu.value = false
            },
            onDismiss = { showInterestMenu.value = false }
        )
    }

    if (showCityPicker.value) {
        // Picking a city first clears the all-regions flag, then reports the city, then closes the
        // picker. The second location chip therefore becomes the selected one and shows the new
        // name once the caller passes it back as myLocation.
        CityPickerDialog(
            currentCity = myLocation,
            onCitySelected = { name, lat, lng ->
                isAllRegions.value = false
                onUpdateLocation(name, lat, lng)
                showCityPicker.value = false
            },
            onDismiss = { showCityPicker.value = false }
        )
    }
}

/**
 * This is a bold group heading. Its top padding adds to the column spacing to separate the groups
 * visually.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(text, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp))
}

/**
 * A rounded card with a number above a label. The caller sets its width through modifier; here it
 * is weight(1f).
 */
@Composable
private fun StatBox(label: String, value: Int, modifier: Modifier = Modifier) {
    // clip comes before background so the fill follows the rounded corners, and the border is
    // drawn with the same 12.dp shape.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(surfaceCard)
            .border(1.dp, surfaceBorder, RoundedCornerShape(12.dp))
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The count is shown through a plain string template, with no grouping or abbreviation, so
        // 1234 reads "1234".
        Text("$value", color = primaryNeon, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(label, color = textSecondary, fontSize = 11.sp)
    }
}

/**
 * A tappable pill with a visible label, highlighted when selected; also used by the nearby tab.
 */
@Composable
internal fun FilterOptionChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The Text is the whole chip. clip comes first so the fill and the tap ripple stay inside the
    // pill. clickable comes before padding, so the padded area is part of the tap target. maxLines
    // = 1 keeps chips in equal-weight rows at one line, so long labels are cut off.
    Text(
        text = label,
        color = if (selected) Color.White else textSecondary,
        fontSize = 12.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        textAlign = TextAlign.Center,
        maxLines = 1,
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(if (selected) primaryNeon else surfaceCard)
            .border(1.dp, if (selected) primaryNeon else surfaceBorder, RoundedCornerShape(20.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp)
    )
}
