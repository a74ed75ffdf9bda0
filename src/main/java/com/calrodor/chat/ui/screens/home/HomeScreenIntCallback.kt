/*
 * A shared no-op callback that accepts an Int and ignores it.
 */
package com.calrodor.chat.ui.screens.home

internal object HomeScreenIntCallback : (Int) -> Unit {
    override fun invoke(value: Int) {
    }
}
