/*
 * Ignores whatever item it is given and always returns null.
 */
package com.calrodor.chat.ui.screens.nearby

// Default per-item value for lazy list items: none.
internal object NearbyItemsDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
