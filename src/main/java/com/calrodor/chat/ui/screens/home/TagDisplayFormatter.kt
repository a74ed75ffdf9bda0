/*
 * Formats a tag for display by prefixing a hash, so "kotlin" becomes "#kotlin".
 */
package com.calrodor.chat.ui.screens.home

internal object TagDisplayFormatter : (String) -> CharSequence {
    override fun invoke(tag: String): CharSequence {
        return "#$tag"
    }
}
