/*
 * Confirms a report: it passes the fixed reason and the current also-block choice to the report
 * callback, then hides the dialog through shared state.
 */
package com.calrodor.chat.ui.screens.chat

import androidx.compose.runtime.MutableState

/**
 * Confirm action of the report dialog:
 *
 *     onConfirm = {
 *         onReport(reason, alsoBlockOnReport)
 *         showReportDialog = false
 *     }
 */
private class ReportConfirmAction(
    private val onReport: (reason: String, alsoBlock: Boolean) -> Unit,
    private val reason: String,
    private val alsoBlockOnReport: MutableState<Boolean>,
    private val showReportDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // Reads the toggle when clicked, not when constructed.
        onReport(reason, alsoBlockOnReport.value)
        showReportDialog.value = false
    }
}
