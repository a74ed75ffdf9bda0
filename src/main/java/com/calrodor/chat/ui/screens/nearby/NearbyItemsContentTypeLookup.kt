/*
 * Turns a per-user content-type function into an index lookup, where the result, unlike a key, may
 * be null.
 */
package com.calrodor.chat.ui.screens.nearby

import com.calrodor.chat.data.model.NearbyUser

internal class NearbyItemsContentTypeLookup(
    private val contentType: (NearbyUser) -> Any?,
    private val items: List<NearbyUser>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
