/*
 * Copies each new input string into the shared draft request message state as text changes.
 */
package com.calrodor.chat.ui.screens.nearby

import androidx.compose.runtime.MutableState

internal class RequestCustomMessageChange(
    private val requestCustomMessage: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(message: String) {
        requestCustomMessage.value = message
    }
}
