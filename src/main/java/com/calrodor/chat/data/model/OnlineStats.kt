/*
 * Holds online, queued, active-room and nearby counts; online users defaults to one, others to
 * zero.
 */
package com.calrodor.chat.data.model

data class OnlineStats(
    val onlineUsers: Int = 1,
    val inQueue: Int = 0,
    val activeRooms: Int = 0,
    val nearbyUsersCount: Int = 0
)
