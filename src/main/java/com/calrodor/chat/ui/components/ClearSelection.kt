/*
 * Empties the shared pending tag selection by assigning a new empty set.
 */
package com.calrodor.chat.ui.components

import androidx.compose.runtime.MutableState

internal class ClearSelection(
    private val tempSelectedTags: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        tempSelectedTags.value = emptySet()
    }
}
