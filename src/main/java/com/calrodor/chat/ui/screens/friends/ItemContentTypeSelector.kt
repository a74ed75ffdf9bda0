/*
 * Indexes into items and passes that element to contentType; an out-of-range index throws
 * IndexOutOfBoundsException.
 */
package com.calrodor.chat.ui.screens.friends

/**
 * Maps a lazy list index to the content type of the item at that index.
 */
public class ItemContentTypeSelector(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
