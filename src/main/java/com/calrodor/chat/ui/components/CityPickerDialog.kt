/*
 * Lets the user pick a city from CityPresets in a dialog: a search field narrows the list by city
 * or province name, and each row (CityItemContent, filled in by CityPickerCityListLambda) reports
 * its city with coordinates through onCitySelected. The current city is marked. Closing the dialog
 * after a choice is left to the caller.
 */
package com.calrodor.chat.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.calrodor.chat.data.model.CityItem
import com.calrodor.chat.data.model.CityPresets
import com.calrodor.chat.ui.theme.accentCyan
import com.calrodor.chat.ui.theme.bgDark
import com.calrodor.chat.ui.theme.genderFemale
import com.calrodor.chat.ui.theme.inputBg
import com.calrodor.chat.ui.theme.primaryNeon
import com.calrodor.chat.ui.theme.surfaceBorder
import com.calrodor.chat.ui.theme.textMuted
import com.calrodor.chat.ui.theme.textPrimary
import com.calrodor.chat.ui.theme.textSecondary

/**
 * Dialog for choosing a city. onCitySelected receives the city name, latitude and longitude.
 */
@Composable
fun CityPickerDialog(
    currentCity: String,
    onCitySelected: (String, Double, Double) -> Unit,
    onDismiss: () -> Unit
) {
    var query by remember { mutableStateOf("") }
    // A blank query shows every preset; otherwise the city or its province must contain it.
    val filteredCities = CityPresets.list.filter {
        query.isBlank() ||
            it.name.contains(query.trim(), ignoreCase = true) ||
            it.province.contains(query.trim(), ignoreCase = true)
    }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .fillMaxHeight(0.8f),
            shape = RoundedCornerShape(20.dp),
            color = bgDark,
            border = BorderStroke(1.dp, surfaceBorder)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    text = "📍 Pilih Kota / Wilayah",
                    color = textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.size(10.dp))
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    placeholder = { Text("Cari kota atau provinsi...", color = textMuted, fontSize = 13.sp) },
                    leadingIcon = {
                        Icon(Icons.Default.Search, contentDescription = null, tint = textMuted, modifier = Modifier.size(18.dp))
                    },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = textPrimary,
                        unfocusedTextColor = textPrimary,
                        focusedContainerColor = inputBg,
                        unfocusedContainerColor = inputBg,
                        focusedBorderColor = primaryNeon,
                        unfocusedBorderColor = surfaceBorder
                    )
                )
                Spacer(modifier = Modifier.size(10.dp))
                if (filteredCities.isEmpty()) {
                    Text(
                        text = "Kota tidak ditemukan",
                        color = textMuted,
                        fontSize = 13.sp,
                        modifier = Modifier
                            .weight(1f)
                            .padding(vertical = 12.dp)
                    )
                } else {
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        content = CityPickerCityListLambda(filteredCities, currentCity, onCitySelected)
                    )
                }
                TextButton(
                    onClick = onDismiss,
                    modifier = Modifier.align(Alignment.End)
                ) {
                    Text("Batal", color = textSecondary)
                }
            }
        }
    }
}

/**
 * One city row of the picker: the city at index in filteredCities, marked when its name equals
 * currentCityName. A tap reports the city through onCitySelected.
 */
@Composable
fun CityItemContent(
    filteredCities: List<CityItem>,
    index: Int,
    currentCityName: String,
    onCitySelected: (String, Double, Double) -> Unit
) {
    val city = filteredCities[index]
    val isCurrent = city.name == currentCityName
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(if (isCurrent) primaryNeon.copy(alpha = 0.15f) else inputBg)
            .clickable(onClick = CityLocationSelectLambda(onCitySelected, city.name, Pair(city.lat, city.lng)))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Default.LocationOn,
            contentDescription = null,
            tint = if (isCurrent) primaryNeon else genderFemale,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = city.name,
                color = textPrimary,
                fontSize = 14.sp,
                fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Medium
            )
            if (city.province.isNotBlank()) {
                Text(text = city.province, color = textMuted, fontSize = 11.sp)
            }
        }
        if (isCurrent) {
            Icon(Icons.Default.Check, contentDescription = "Kota saat ini", tint = accentCyan, modifier = Modifier.size(18.dp))
        }
    }
}
