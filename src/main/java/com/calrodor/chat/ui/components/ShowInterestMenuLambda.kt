/*
 * Opens the interest menu by setting its shared visibility flag to true; this lambda never sets it
 * back to false.
 */
package com.calrodor.chat.ui.components

import androidx.compose.runtime.MutableState

internal class ShowInterestMenuLambda(
    private val showInterestMenu: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        showInterestMenu.value = true
    }
}
