/*
 * Click handler that passes MainTab.PROFILE to the tab-selection callback on every call.
 */
package com.calrodor.chat

private class ProfileTabSelectAction(
    private val onTabSelected: (MainTab) -> Unit
) : () -> Unit {
    override fun invoke() = onTabSelected(MainTab.PROFILE)
}
