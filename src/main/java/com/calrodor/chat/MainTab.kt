/*
 * Lists the four main tabs whose selected value picks the screen to show.
 */
package com.calrodor.chat

enum class MainTab { SEARCH, NEARBY, FRIENDS, PROFILE }
