/*
 * Leaves all-regions mode, and replaces the current location with a concrete city only when its
 * name is one of the two all-regions labels.
 */
package com.calrodor.chat.ui.components

import androidx.compose.runtime.MutableState

internal class AllRegionsDeselectLambda(
    private val currentLocationName: String,
    private val onLocationChange: (String, Double, Double) -> Unit,
    private val isAllRegions: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        isAllRegions.value = false
        // Falls back to Jakarta when leaving the "all regions" selection
        if (currentLocationName == "Semua Daerah" || currentLocationName == "Semua Wilayah") {
            // Other names need no change, so the callback fires only here.
            onLocationChange("Jakarta", -6.2088, 106.8456)
        }
    }
}
