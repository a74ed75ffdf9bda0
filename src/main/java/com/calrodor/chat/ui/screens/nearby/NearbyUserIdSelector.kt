/*
 * Maps a NearbyUser to its userId, returned as an untyped value.
 */
package com.calrodor.chat.ui.screens.nearby

import com.calrodor.chat.data.model.NearbyUser

internal object NearbyUserIdSelector : (NearbyUser) -> Any {
    override fun invoke(user: NearbyUser): Any {
        return user.userId
    }
}
