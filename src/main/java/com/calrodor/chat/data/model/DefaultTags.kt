/*
 * Supplies a fixed list of lowercase, single-word tag strings with no duplicates.
 */
package com.calrodor.chat.data.model

object DefaultTags {
    val popularTags = listOf(
        "curhat", "gaming", "musik", "anime", "film", "kpop", "coding",
        "ngopi", "olahraga", "buku", "travel", "kuliner", "random"
    )
}
