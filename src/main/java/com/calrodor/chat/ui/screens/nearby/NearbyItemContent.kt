/*
 * Draws one row of the nearby list by using the index to pick a user from items and rendering that
 * user's card.
 */
package com.calrodor.chat.ui.screens.nearby

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.calrodor.chat.data.model.NearbyUser

internal class NearbyItemContent(
    private val items: List<NearbyUser>,
    private val requestTargetUser: MutableState<NearbyUser?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val user = items[index]
        // Each row gets its own action bound to its user, so a request always targets exactly that
        // user.
        NearbyUserCard(
            user = user,
            onRequestChat = NearbyUserRequestAction(user, requestTargetUser),
        )
    }
}
