/*
 * Does nothing when invoked; serves as a reusable empty callback.
 */
package com.calrodor.chat.ui.screens.friends

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
