/*
 * Copies a checkbox's new checked value into the shared also-block flag, which the confirm action
 * later reads when reporting.
 */
package com.calrodor.chat.ui.screens.chat

import androidx.compose.runtime.MutableState

/**
 * Sets the "also block" option from its checkbox:
 *
 *     onCheckedChange = { checked ->
 *         alsoBlockOnReport = checked
 *     }
 */
private class AlsoBlockChangeAction(
    private val alsoBlockOnReport: MutableState<Boolean>,
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        alsoBlockOnReport.value = checked
    }
}
