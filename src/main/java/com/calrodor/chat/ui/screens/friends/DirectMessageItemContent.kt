/*
 * Draws the direct message at a lazy list index as a MessageBubble; tapping its image stores the
 * image path in the shared viewingImagePath state.
 */
package com.calrodor.chat.ui.screens.friends

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.calrodor.chat.data.model.DirectMessage
import com.calrodor.chat.ui.components.MessageBubble

public class DirectMessageItemContent(
    private val items: List<Any?>,
    private val viewingImagePath: MutableState<String>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Throws ClassCastException if the element at index is not a DirectMessage.
        val message = items[index] as DirectMessage
        // The remembered click lambda is reused across recompositions of this item.
        MessageBubble(
            message = message,
            onImageClick = remember { { path: String -> viewingImagePath.value = path } }
        )
    }
}
