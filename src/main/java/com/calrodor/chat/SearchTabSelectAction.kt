/*
 * Click handler that passes MainTab.SEARCH to the tab-selection callback on every call.
 */
package com.calrodor.chat

private class SearchTabSelectAction(
    private val onTabSelected: (MainTab) -> Unit
) : () -> Unit {
    override fun invoke() = onTabSelected(MainTab.SEARCH)
}
