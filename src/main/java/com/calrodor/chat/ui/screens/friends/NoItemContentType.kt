/*
 * Ignores its argument and always returns null for any friend item.
 */
package com.calrodor.chat.ui.screens.friends

// Default content type for the friend items: none.
private object NoItemContentType : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = null
}
