/*
 * Opens the city picker by setting the shared visibility flag; this lambda only ever sets it to
 * true.
 */
package com.calrodor.chat.ui.components

import androidx.compose.runtime.MutableState

internal class ShowCityPickerLambda(
    private val showCityPicker: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        showCityPicker.value = true
    }
}
