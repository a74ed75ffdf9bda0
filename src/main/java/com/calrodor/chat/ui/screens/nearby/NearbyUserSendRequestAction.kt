/*
 * Sends the drafted message to the target user's id, then resets the draft and clears the target.
 */
package com.calrodor.chat.ui.screens.nearby

import androidx.compose.runtime.MutableState

import com.calrodor.chat.data.model.NearbyUser

internal class NearbyUserSendRequestAction(
    private val onSendRequest: (String, String) -> Unit,
    private val target: NearbyUser,
    private val requestCustomMessage: MutableState<String>,
    private val requestTargetUser: MutableState<NearbyUser?>,
) : () -> Unit {
    override fun invoke() {
        onSendRequest(target.userId, requestCustomMessage.value)
        // The reset comes only after the send, so onSendRequest still receives the typed text.
        requestCustomMessage.value = ""
        requestTargetUser.value = null
    }
}
