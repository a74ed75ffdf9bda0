/*
 * Ignores its argument and always returns null, whatever item it gets.
 */
package com.calrodor.chat.ui.screens.friends

// Default content type for the incoming request items: none.
private object IncomingNoContentType : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = null
}
