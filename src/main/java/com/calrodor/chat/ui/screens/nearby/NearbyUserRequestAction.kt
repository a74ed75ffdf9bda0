/*
 * Marks one nearby user as the chat-request target by writing that user into the shared Compose
 * state when invoked.
 */
package com.calrodor.chat.ui.screens.nearby

import androidx.compose.runtime.MutableState

import com.calrodor.chat.data.model.NearbyUser

internal class NearbyUserRequestAction(
    private val user: NearbyUser,
    private val requestTargetUser: MutableState<NearbyUser?>,
) : () -> Unit {
    override fun invoke() {
        requestTargetUser.value = user
    }
}
