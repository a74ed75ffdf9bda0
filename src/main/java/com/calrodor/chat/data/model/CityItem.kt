/*
 * City with latitude and longitude in decimal degrees and an optional province that defaults to
 * empty.
 */
package com.calrodor.chat.data.model

data class CityItem(
    val name: String,
    val lat: Double,
    val lng: Double,
    val province: String = ""
)
