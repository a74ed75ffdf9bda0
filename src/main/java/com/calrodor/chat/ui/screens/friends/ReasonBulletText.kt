/*
 * Draws one report reason as a bullet-prefixed line that fills the row's width in the primary text
 * colour; the content needs a RowScope receiver, so it is called inside a Row.
 */
package com.calrodor.chat.ui.screens.friends

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.calrodor.chat.ui.theme.textPrimary

internal class ReasonBulletText(
    private val reason: String
) {
    @Composable
    fun RowScope.Content() {
        Text(
            text = "• $reason",
            modifier = Modifier.fillMaxWidth(),
            color = textPrimary
        )
    }
}
