/*
 * A shared no-op callback that takes one string and does nothing.
 */
package com.calrodor.chat.ui.screens.home

internal object HomeScreenStringCallback : (String) -> Unit {
    override fun invoke(value: String) {
    }
}
