/*
 * Click handler that passes MainTab.FRIENDS to the tab-selection callback on every call.
 */
package com.calrodor.chat

private class FriendsTabSelectAction(
    private val onTabSelected: (MainTab) -> Unit
) : () -> Unit {
    override fun invoke() = onTabSelected(MainTab.FRIENDS)
}
