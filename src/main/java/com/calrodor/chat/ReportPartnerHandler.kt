/*
 * Forwards a report reason and a block flag unchanged to ChatViewModel.reportPartner.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

private class ReportPartnerHandler(
    private val viewModel: ChatViewModel
) : (String, Boolean) -> Unit {
    override fun invoke(reason: String, block: Boolean) {
        viewModel.reportPartner(reason, block)
    }
}
