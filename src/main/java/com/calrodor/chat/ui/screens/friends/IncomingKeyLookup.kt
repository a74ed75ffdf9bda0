/*
 * Adapts a per-item key function to an index, which must lie within items' bounds.
 */
package com.calrodor.chat.ui.screens.friends

// Maps a list index to the key of the item at that index.
private class IncomingKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
