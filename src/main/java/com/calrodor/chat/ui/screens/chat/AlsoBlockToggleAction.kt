/*
 * Flips the shared also-block flag whenever the click handler runs.
 */
package com.calrodor.chat.ui.screens.chat

import androidx.compose.runtime.MutableState

/**
 * Toggles the "also block" option:
 *
 *     onClick = { alsoBlockOnReport = !alsoBlockOnReport }
 */
private class AlsoBlockToggleAction(
    private val alsoBlockOnReport: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // Two clicks starting from false give true, then false again.
        alsoBlockOnReport.value = !alsoBlockOnReport.value
    }
}
