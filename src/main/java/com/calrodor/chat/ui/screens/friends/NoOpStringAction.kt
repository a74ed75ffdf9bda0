/*
 * Ignores the string it receives; a do-nothing one-argument callback.
 */
package com.calrodor.chat.ui.screens.friends

internal object NoOpStringAction : (String) -> Unit {
    override fun invoke(value: String) {}
}
