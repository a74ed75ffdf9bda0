/*
 * Commits the pending tags as a list to onSave, then calls onDismiss, always in that order.
 */
package com.calrodor.chat.ui.components

import androidx.compose.runtime.MutableState

internal class SaveSelection(
    private val onSave: (List<String>) -> Unit,
    private val onDismiss: () -> Unit,
    private val tempSelectedTags: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        // List order follows the set's iteration order.
        onSave(tempSelectedTags.value.toList())
        onDismiss()
    }
}
