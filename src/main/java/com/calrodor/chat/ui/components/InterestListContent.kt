/*
 * Renders each interest as a selectable row inside a lazy list and edits a pending tag selection
 * held in a shared MutableState. The same state object is handed to ClearSelection and
 * SaveSelection, so row taps, clearing and saving all work on one set of tags. Nothing is
 * committed here; changes stay pending until SaveSelection forwards them.
 */
package com.calrodor.chat.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calrodor.chat.data.model.InterestItem
import com.calrodor.chat.ui.theme.primaryNeon
import com.calrodor.chat.ui.theme.surfaceBorder
import com.calrodor.chat.ui.theme.surfaceCard
import com.calrodor.chat.ui.theme.textMuted
import com.calrodor.chat.ui.theme.textPrimary

/**
 * Acts as a LazyListScope builder function, so an instance can be passed wherever a list content
 * lambda is expected.
 */
internal class InterestListContent(
    private val combinedList: List<InterestItem>,
    private val tempSelectedTags: MutableState<Set<String>>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Keying by tag keeps each row's identity stable when the list changes; tags in
        // combinedList must be unique, since a lazy list rejects duplicate keys.
        lazyListScope.items(combinedList, key = { it.tag }) { item ->
            val isSelected = tempSelectedTags.value.contains(item.tag)
            // Selected rows get a tinted background and a thicker, brighter border, so selection
            // shows even without looking at the checkbox.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (isSelected) primaryNeon.copy(alpha = 0.12f) else surfaceCard)
                    .border(
                        width = if (isSelected) 1.5.dp else 1.dp,
                        color = if (isSelected) primaryNeon else surfaceBorder,
                        shape = RoundedCornerShape(14.dp)
                    )
                    .clickable(
                        onClick = {
                            // Tapping the row toggles the tag in the pending selection
                            tempSelectedTags.value = if (isSelected) {
                                // Set minus returns a new set, and assigning a new instance is
                                // what notifies Compose; mutating the old set in place would not
                                // redraw.
                                tempSelectedTags.value - item.tag
                            } else {
                                // For example, {"music"} + "games" gives {"music", "games"};
                                // adding a tag already present leaves the set equal.
                                tempSelectedTags.value + item.tag
                            }
                        }
                    )
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The checkbox writes the same state as the row click, using the checked value it
                // reports rather than the captured isSelected.
                Checkbox(
                    checked = isSelected,
                    onCheckedChange = { checked ->
                        tempSelectedTags.value = if (checked) {
                            tempSelectedTags.value + item.tag
                        } else {
                            tempSelectedTags.value - item.tag
                        }
                    },
                    colors = CheckboxDefaults.colors(
                        checkedColor = primaryNeon,
                        uncheckedColor = textMuted,
                        checkmarkColor = Color.White
                    )
                )
                Text(text = item.emoji, fontSize = 22.sp)
                // Weight 1f gives the text column the width left after the checkbox and emoji.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = item.title,
                        color = textPrimary,
                        fontSize = 14.sp,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                    )
                    // Blank descriptions, empty or whitespace only, skip the second line entirely.
                    if (!item.description.isBlank()) {
                        Text(
                            text = item.description,
                            color = textMuted,
                            fontSize = 11.sp,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}
