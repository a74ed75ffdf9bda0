/*
 * Turns on all-regions mode and reports that choice through the shared location callback.
 */
package com.calrodor.chat.ui.components

import androidx.compose.runtime.MutableState

internal class AllRegionsSelectLambda(
    private val onLocationChange: (String, Double, Double) -> Unit,
    private val isAllRegions: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        // Set before the callback, so the flag already reads true when the caller handles the
        // change.
        isAllRegions.value = true
        // "All regions" is reported with Jakarta's coordinates
        onLocationChange("Semua Daerah", -6.2088, 106.8456)
    }
}
