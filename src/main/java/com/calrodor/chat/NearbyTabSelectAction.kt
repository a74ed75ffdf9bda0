/*
 * Click handler that passes MainTab.NEARBY to the tab-selection callback on every call.
 */
package com.calrodor.chat

private class NearbyTabSelectAction(
    private val onTabSelected: (MainTab) -> Unit
) : () -> Unit {
    override fun invoke() = onTabSelected(MainTab.NEARBY)
}
