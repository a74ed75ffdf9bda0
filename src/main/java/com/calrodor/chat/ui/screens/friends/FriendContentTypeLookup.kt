/*
 * Adapts a per-item content type function to an index, and an index outside items throws from the
 * list lookup.
 */
package com.calrodor.chat.ui.screens.friends

// Maps a list index to the content type of the item at that index.
private class FriendContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
