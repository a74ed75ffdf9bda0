/*
 * Returns null for any input, giving every item the same content type.
 */
package com.calrodor.chat.ui.screens.friends

public object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
