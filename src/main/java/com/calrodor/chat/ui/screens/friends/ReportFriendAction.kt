/*
 * Passes the chosen reason to the report callback, then closes the report dialog; if the callback
 * throws, the dialog stays open.
 */
package com.calrodor.chat.ui.screens.friends

import androidx.compose.runtime.MutableState

internal class ReportFriendAction(
    private val onReportFriend: (String) -> Unit,
    private val reason: String,
    private val showReportDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onReportFriend(reason)
        showReportDialog.value = false
    }
}
