/*
 * A shared no-op callback that accepts an index and ignores it.
 */
package com.calrodor.chat.ui.screens.home

internal object HomeScreenIndexCallback : (Int) -> Unit {
    override fun invoke(it: Int) {
    }
}
