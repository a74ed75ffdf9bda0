/*
 * Holds four fixed composable lambdas, each drawing one Material default icon with its own content
 * description. Keeping them in a single object means every caller shares the same instances
 * instead of building a new lambda each composition. Three take no receiver, while the chat one
 * runs with a BoxScope receiver. Each is a JvmField var, so it is a directly writable field with
 * no getter or setter. Assigning a new lambda changes what later compositions draw wherever that
 * field is read.
 */
package com.calrodor.chat

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * The suppression only quiets the IDE naming inspection for this object's properties and has no
 * effect at run time.
 */
@Suppress("ObjectPropertyName")
internal object MainTabIcons {

    @JvmField
    var searchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = "Cari",
        )
    }

    @JvmField
    var nearbyIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.LocationOn,
            contentDescription = "Lokasi",
        )
    }

    // Content of a BadgedBox, so it runs with a BoxScope receiver.
    @JvmField
    var friendsIcon: @Composable BoxScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Chat,
            contentDescription = "Teman",
        )
    }

    @JvmField
    var profileIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Person,
            contentDescription = "Profil",
        )
    }
}
