/*
 * Returns a direct message's id, typed as Any? to fit generic selectors.
 */
package com.calrodor.chat.ui.screens.friends

import com.calrodor.chat.data.model.DirectMessage

internal object MessageIdSelector : (DirectMessage) -> Any? {
    override fun invoke(message: DirectMessage) = message.id
}
