/*
 * Dismisses the pending chat request by clearing the shared target user, without sending anything
 * or changing the draft message.
 */
package com.calrodor.chat.ui.screens.nearby

import androidx.compose.runtime.MutableState

import com.calrodor.chat.data.model.NearbyUser

internal class ClearRequestTargetUserAction(
    private val requestTargetUser: MutableState<NearbyUser?>,
) : () -> Unit {
    override fun invoke() {
        requestTargetUser.value = null
    }
}
