/*
 * Reports the current partner. When blocking is requested, it first stores the matched partner's
 * id as blocked in preferences, then clears the timeline and sends the report through the socket
 * manager.
 */
package com.calrodor.chat.ui.viewmodel

import com.calrodor.chat.data.model.MatchingState

/**
 * Clears the visible timeline and sends a report, optionally blocking the reported partner.
 */
internal class ReportPartnerAction(
    val viewModel: ChatViewModel,
    val reason: String,
    val andBlock: Boolean
) {
    suspend operator fun invoke() {
        if (andBlock) {
            // This is null when the state is not Matched; no block is stored, but the report is
            // still sent.
            val partnerId = (viewModel.matchingState.value as? MatchingState.Matched)?.partner?.id
            if (partnerId != null) {
                viewModel.prefsRepo.blockUser(partnerId)
            }
        }
        viewModel._messages.value = emptyList()
        viewModel.socketManager.reportPartner(reason, andBlock)
    }
}
