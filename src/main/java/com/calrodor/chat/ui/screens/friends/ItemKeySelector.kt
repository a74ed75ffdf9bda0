/*
 * Indexes into items and applies key; an index outside items throws IndexOutOfBoundsException.
 */
package com.calrodor.chat.ui.screens.friends

/**
 * Maps a lazy list index to the key of the item at that index.
 */
public class ItemKeySelector(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
