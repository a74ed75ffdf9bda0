/*
 * Draws one report reason as a bulleted text line in the theme's primary text colour, used as a
 * composable lambda for a button's row content.
 */
package com.calrodor.chat.ui.screens.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Content of a report reason button:
 *
 *     text = {
 *         Text(
 *             text = "\u2022 $reason",
 *             modifier = Modifier.fillMaxWidth(),
 *             color = com.calrodor.chat.ui.theme.textPrimary
 *         )
 *     }
 */
private class ReasonTextContent(
    private val reason: String,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        // The reason is fixed when the object is built, and fillMaxWidth makes the text take the
        // row's full width instead of wrapping its content.
        Text(
            text = "\u2022 $reason",
            modifier = Modifier.fillMaxWidth(),
            color = com.calrodor.chat.ui.theme.textPrimary
        )
    }
}
