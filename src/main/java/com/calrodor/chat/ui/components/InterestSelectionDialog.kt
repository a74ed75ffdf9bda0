/*
 * Shows a large modal where the user toggles preset interest tags and types custom hashtags, then
 * returns the chosen tags through onSave. All edits live in remembered state inside
 * InterestSelectionDialog. The main piece is a set of normalized selected tags, shared by the text
 * input, the Add button and every card; a second list collects custom tags, and the input
 * prepends to it; the grid shows them as cards before the presets. InterestCategoryCard holds no
 * state: it draws one tag from its isChecked flag and reports toggles upward, and the dialog then
 * writes a new set. Nothing leaves the dialog
 * until Save, which passes the set as a sorted list; Close, Cancel and outside dismissal call
 * onDismiss and drop every edit.
 */
package com.calrodor.chat.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.calrodor.chat.data.model.InterestItem
import com.calrodor.chat.data.model.InterestPresets
import com.calrodor.chat.ui.theme.bgDark
import com.calrodor.chat.ui.theme.brandSecondary
import com.calrodor.chat.ui.theme.brandWhite
import com.calrodor.chat.ui.theme.inputBg
import com.calrodor.chat.ui.theme.surfaceBorder
import com.calrodor.chat.ui.theme.surfaceDark
import com.calrodor.chat.ui.theme.textMuted
import com.calrodor.chat.ui.theme.textPrimary
import com.calrodor.chat.ui.theme.textSecondary

/**
 * Dialog for picking interest tags from the preset categories or adding custom hashtags.
 */
@Composable
fun InterestSelectionDialog(
    initialSelectedTags: List<String>,
    onSave: (List<String>) -> Unit,
    onDismiss: () -> Unit
) {
    // 1. Tags selected in the dialog, lowercased and without a leading '#'
    var tempSelectedTags by remember { mutableStateOf(
        initialSelectedTags
            .map { it.lowercase().removePrefix("#").trim() }
            .toSet()
    ) }

    // 2. Custom tag input state
    var customTagInput by remember { mutableStateOf("") }
    
    // 3. Custom hashtags: initial tags that match none of the InterestPresets
    var customTagsList by remember { mutableStateOf(
        initialSelectedTags.filter { tag ->
            InterestPresets.list.none { it.tag.equals(tag, ignoreCase = true) }
        }.map { 
            // Only tags that matched no preset reach this normalization, and the preset match
            // above ran on the raw string, so a '#' or stray spaces in an initial tag take part in
            // that comparison. The list is not deduplicated: initial tags "Art1" and "art1" both
            // survive and become "art1" twice.
            it.lowercase().removePrefix("#").trim() 
        }
    ) }

    // The three remember blocks above run once when the dialog enters composition, so a later
    // change to initialSelectedTags while it is shown does not reset them. usePlatformDefaultWidth
    // = false lifts the platform's default dialog width limit so the Surface can take 94% of the
    // width; back presses and outside taps reach onDismissRequest and discard the edits.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Width and height are fractions of the space the dialog window offers, 94% by 88%;
        // clipping to the 24 dp rounded shape keeps the children's backgrounds inside the rounded
        // corners.
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.94f)
                .fillMaxHeight(0.88f)
                .clip(RoundedCornerShape(24.dp)),
            color = bgDark,
            border = BorderStroke(1.dp, surfaceBorder)
        ) {
            // Header, input panel, grid and save bar stack vertically; only the grid carries
            // weight(1f), so the other sections keep their natural height and the grid takes the
            // height that remains and scrolls within it.
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // ─── 1. Dialog Top Header ─────────────────────────────────────────
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) makes the title absorb the row's spare width, which pushes the
                    // close button to the right edge.
                    Text(
                        text = "Select Interests",
                        style = TextStyle(
                            color = textPrimary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        modifier = Modifier.weight(1f)
                    )

                    // Close X Button
                    IconButton(
                        onClick = onDismiss,
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(surfaceDark)
                            .size(34.dp)
                    ) {
                        // The icon is drawn at 18 dp inside the 34 dp circular button; the button
                        // calls onDismiss directly, so it acts exactly like Cancel.
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Close Dialog",
                            tint = textSecondary,
                            modifier = Modifier.size(18.dp)
                        )
                    }
                }

                // Separates the fixed header from the input panel; the same divider color sits
                // above the save bar.
                HorizontalDivider(color = surfaceBorder)

                // ─── 2. Custom hashtag input ──────────────────────────────────────
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(surfaceDark)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Text(
                        text = "Type a custom hashtag or pick from familiar categories list:",
                        style = TextStyle(
                            color = textSecondary,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium
                        )
                    )

                    // The text field takes the spare width through weight(1f), leaving the Add
                    // button at its content width.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Input text bar; spaces are stripped and length capped at 25
                        OutlinedTextField(
                            value = customTagInput,
                            onValueChange = { input ->
                                customTagInput = input
                                    .replace(" ", "")
                                    .take(25)
                            },
                            modifier = Modifier.weight(1f),
                            placeholder = {
                                Text(
                                    text = "Search or type custom #tag...",
                                    color = textMuted,
                                    fontSize = 13.sp
                                )
                            },
                            textStyle = TextStyle(
                                color = textPrimary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium
                            ),
                            shape = RoundedCornerShape(14.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = brandWhite,
                                unfocusedBorderColor = surfaceBorder,
                                cursorColor = brandWhite,
                                focusedTextColor = textPrimary,
                                unfocusedTextColor = textPrimary,
                                focusedContainerColor = inputBg,
                                unfocusedContainerColor = inputBg
                            ),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Done
                            ),
                            keyboardActions = KeyboardActions(
                                onDone = {
                                    val input = customTagInput.trim().lowercase()
                                    val cleanTag = input.removePrefix("#")
                                    if (cleanTag.isNotEmpty()) {
                                        // Repeats the Add button's logic so the keyboard's Done
                                        // action and a button tap give the same result. Trimming,
                                        // lowercasing and dropping one leading '#' happen here,
                                        // after the field has already removed spaces; input
                                        // "#Hiking" becomes "hiking". A bare "#" gives an empty
                                        // tag, so nothing changes and the field keeps its text.
                                        // The contains check keeps each custom tag once in
                                        // customTagsList.
                                        if (!customTagsList.contains(cleanTag)) {
                                            // New custom tags are prepended, so the list holds the
                                            // most recently added tag first.
                                            customTagsList = listOf(cleanTag) + customTagsList
                                        }
                                        // Adding to a set is idempotent, so entering a tag that is
                                        // already selected leaves the count unchanged. If the tag
                                        // equals a preset tag, that preset's card turns checked
                                        // too, because both read the same set.
                                        tempSelectedTags = tempSelectedTags + cleanTag
                                        // The input is cleared only on success; clearing it also
                                        // disables the Add button again, since the button's
                                        // enabled check reads this field.
                                        customTagInput = ""
                                    }
                                }
                            ),
                            leadingIcon = {
                                Icon(
                                    imageVector = Icons.Default.Search,
                                    contentDescription = "Search",
                                    tint = textMuted,
                                    modifier = Modifier.size(16.dp)
                                )
                            }
                        )

                        // Add custom tag button
                        Button(
                            onClick = {
                                val input = customTagInput.trim().lowercase()
                                val cleanTag = input.removePrefix("#")
                                if (cleanTag.isNotEmpty()) {
                                    // Same normalization as the Done action: trim, lowercase, then
                                    // strip a single leading '#', so "##Go" is stored as "#go".
                                    // The 25-character cap from onValueChange counts the '#',
                                    // leaving 24 characters for a tag typed with one.
                                    if (!customTagsList.contains(cleanTag)) {
                                        // Prepending keeps newest-first order, and the contains
                                        // check above prevents a second copy.
                                        customTagsList = listOf(cleanTag) + customTagsList
                                    }
                                    // Because tempSelectedTags is a Set, the footer count grows
                                    // only for a tag not already selected. With {"art"} selected,
                                    // adding "art" keeps "1 selected", while adding "chess" shows
                                    // "2 selected".
                                    tempSelectedTags = tempSelectedTags + cleanTag
                                    // The enabled check below uses trim() without stripping '#',
                                    // so a lone "#" enables the button even though this branch
                                    // then skips every update.
                                    customTagInput = ""
                                }
                            },
                            enabled = customTagInput.trim().isNotEmpty(),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = brandSecondary,
                                disabledContainerColor = surfaceBorder
                            ),
                            shape = RoundedCornerShape(14.dp),
                            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp)
                        ) {
                            // Dark text on the secondary brand color; while the button is disabled
                            // its container switches to surfaceBorder.
                            Text(
                                text = "Add",
                                style = TextStyle(
                                    color = bgDark,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Black
                                )
                            )
                        }
                    }
                }

                // ─── 3. Scrollable List of Familiar Tags categories ───────────────
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                ) {
                    // section: custom hashtags (newest first, each once, none that repeats a
                    // preset, so one can be deselected like a preset), then familiar categories
                    val customItems = customTagsList
                        .filter { tag -> InterestPresets.list.none { it.tag == tag } }
                        .distinct()
                        .map { InterestItem(it, it, "🏷️") }
                    items(customItems + InterestPresets.list, key = { it.tag }) { item ->
                        val isChecked = tempSelectedTags.contains(item.tag)
                        // Each card gets an isChecked value computed from the shared set during
                        // this composition, and both callbacks write a new set back, which
                        // recomposes the grid and the footer count. Items are keyed by item.tag,
                        // and lazy grid keys must be unique, so InterestPresets.list must not
                        // repeat a tag, and the custom items leave out the presets' tags.
                        // Membership is an exact string match against the normalized set, so a
                        // card counts as selected only when its tag equals a stored lowercased,
                        // '#'-free entry.
                        InterestCategoryCard(
                            item = item,
                            isChecked = isChecked,
                            onCheckedChange = { checked ->
                                tempSelectedTags = if (checked) {
                                    // The checkbox path uses the new state it is handed: checked
                                    // true adds the tag.
                                    tempSelectedTags + item.tag
                                } else {
                                    // Unchecking removes the tag; removing a tag that is absent
                                    // leaves the set as it is.
                                    tempSelectedTags - item.tag
                                }
                            },
                            onClick = {
                                tempSelectedTags = if (isChecked) {
                                    // The card-body path flips the isChecked value captured during
                                    // this composition rather than reading a parameter, so tapping
                                    // a checked card removes its tag.
                                    tempSelectedTags - item.tag
                                } else {
                                    // Tapping an unchecked card adds its tag, which matches what
                                    // the checkbox would do.
                                    tempSelectedTags + item.tag
                                }
                            }
                        )
                    }
                }

                // Separates the scrolling grid from the fixed save bar.
                HorizontalDivider(color = surfaceBorder)

                // ─── 4. Bottom action save bar ────────────────────────────────────
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(surfaceDark)
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Status indication text
                    Text(
                        text = "${tempSelectedTags.size} selected",
                        style = TextStyle(
                            color = if (tempSelectedTags.isNotEmpty()) brandWhite else textMuted,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.ExtraBold
                        ),
                        modifier = Modifier.weight(1f)
                    )

                    // Cancel Button
                    TextButton(
                        onClick = onDismiss,
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        // Cancel only calls onDismiss, so the working set and any custom tags are
                        // dropped along with the dialog.
                        Text(
                            text = "Cancel",
                            style = TextStyle(
                                color = textSecondary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        )
                    }

                    // Save / Submit action button
                    Button(
                        onClick = {
                            onSave(tempSelectedTags.toList().sorted())
                        },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = brandWhite
                        ),
                        shape = RoundedCornerShape(12.dp),
                        contentPadding = PaddingValues(horizontal = 18.dp, vertical = 10.dp)
                    ) {
                        // The Save button holding this icon sends tempSelectedTags as a list
                        // sorted in natural string order, so {"music","art","chess"} becomes
                        // ["art","chess","music"]. It does not call onDismiss, so closing the
                        // dialog after a save is left to the caller.
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = "Save",
                            tint = bgDark,
                            modifier = Modifier.size(15.dp)
                        )
                        // Fixed 6 dp gap between the check icon and the label.
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = "Save Interests",
                            style = TextStyle(
                                color = bgDark,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Black
                            )
                        )
                    }
                }
            }
        }
    }
}

/**
 * Selectable card for a single interest: a preset category or a custom hashtag.
 */
@Composable
private fun InterestCategoryCard(
    item: InterestItem,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onClick: () -> Unit
) {
    // Border and background colors animate over 250 ms whenever isChecked flips, instead of
    // jumping; the label strings only name the animations for tooling.
    val itemBorder by animateColorAsState(
        targetValue = if (isChecked) brandWhite else surfaceBorder,
        animationSpec = tween(250),
        label = "itemBorder"
    )
    // Checked cards use the input background and unchecked cards use the surface color, which
    // tints the selection together with the border.
    val itemBg by animateColorAsState(
        targetValue = if (isChecked) inputBg else surfaceDark,
        animationSpec = tween(250),
        label = "itemBg"
    )

    // A tap on the card body toggles the tag through onClick, and a tap on the checkbox toggles it
    // through onCheckedChange. The fixed 62 dp height keeps grid rows uniform, and the animated
    // border uses the same 16 dp shape as the card, so its outline follows the rounded corners.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(62.dp)
            .clickable { onClick() }
            .border(1.dp, itemBorder, RoundedCornerShape(16.dp)),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = itemBg
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp,
            pressedElevation = 2.dp
        )
    ) {
        // Icon circle, text column and checkbox sit in one row, and the text column takes the
        // weighted width so the checkbox stays at the end. scale(0.75f) on the checkbox shrinks
        // only its drawing, not the space it takes in layout.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon / Emoji circle widget
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(Brush.linearGradient(item.gradientColors)),
                contentAlignment = Alignment.Center
            ) {
                // The emoji is centered on a circular linear gradient built from
                // item.gradientColors.
                Text(
                    text = item.emoji,
                    fontSize = 14.sp
                )
            }

            Spacer(modifier = Modifier.width(10.dp))

            // Tag and Label details
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                // A '#' is added only for display, and the set holds item.tag as it is. maxLines =
                // 1 keeps a long tag from growing the fixed-height card.
                Text(
                    text = "#${item.tag}",
                    style = TextStyle(
                        color = textPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    maxLines = 1
                )
                // The descriptive label uses a small muted style and is held to one line for the
                // same fixed card height.
                Text(
                    text = item.description,
                    style = TextStyle(
                        color = textMuted,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Medium
                    ),
                    maxLines = 1
                )
            }

            // Selection checkbox
            Checkbox(
                checked = isChecked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier.scale(0.75f),
                colors = CheckboxDefaults.colors(
                    checkedColor = brandWhite,
                    checkmarkColor = bgDark,
                    uncheckedColor = textMuted
                )
            )
        }
    }
}
