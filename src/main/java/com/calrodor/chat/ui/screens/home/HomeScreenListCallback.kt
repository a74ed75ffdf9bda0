/*
 * A shared no-op callback that takes a list of strings and discards it.
 */
package com.calrodor.chat.ui.screens.home

internal object HomeScreenListCallback : (List<String>) -> Unit {
    override fun invoke(value: List<String>) {
    }
}
