/*
 * Fills a lazy list with one row per filtered city, passing each row its index so CityItemContent
 * can look up its city and compare it with the current city name.
 */
package com.calrodor.chat.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import com.calrodor.chat.data.model.CityItem

internal class CityPickerCityListLambda(
    private val filteredCities: List<CityItem>,
    private val currentCityName: String,
    private val onCitySelected: (String, Double, Double) -> Unit
) : (LazyListScope) -> Unit {
    override operator fun invoke(lazyColumnScope: LazyListScope) {
         // With key null, each row is keyed by its position, so row identity follows the index
         // when the filtered list changes.
         lazyColumnScope.items(
            count = filteredCities.size,
            key = null,
            // Items carry no content type
            contentType = { null },
            itemContent = { index ->
                CityItemContent(
                    filteredCities = filteredCities,
                    index = index,
                    currentCityName = currentCityName,
                    onCitySelected = onCitySelected
                )
            }
        )
    }
}
