/*
 * Turns a per-user key function into an index lookup by applying it to the user at that index in
 * items.
 */
package com.calrodor.chat.ui.screens.nearby

import com.calrodor.chat.data.model.NearbyUser

internal class NearbyItemsKeyLookup(
    private val key: (NearbyUser) -> Any,
    private val items: List<NearbyUser>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
