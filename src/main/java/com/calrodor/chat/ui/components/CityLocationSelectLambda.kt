/*
 * Reports a chosen city through the location callback, passing the pair's first value as the
 * second argument and its second value as the third.
 */
package com.calrodor.chat.ui.components


internal class CityLocationSelectLambda(
    private val onLocationChange: (String, Double, Double) -> Unit,
    private val cityName: String,
    private val coords: Pair<Double, Double>
) : () -> Unit {
    override operator fun invoke() {
        onLocationChange(cityName, coords.first, coords.second)
    }
}
