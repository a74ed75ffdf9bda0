/*
 * Models each stage of matchmaking as one sealed type, so a when over it must cover every case.
 * Only Matched carries a room id and partner profile.
 */
package com.calrodor.chat.data.model

sealed class MatchingState {
    data object Idle : MatchingState()
    
    /**
     * Searching defaults to a queue size of zero and a fixed Indonesian message.
     */
    data class Searching(
        val message: String = "Mencari teman obrolan yang cocok...",
        val queueSize: Int = 0
    ) : MatchingState()
    
    data class Matched(
        val roomId: String,
        val partner: PartnerProfile
    ) : MatchingState()
    
    data class Skipped(val message: String) : MatchingState()
    
    data class PartnerLeft(val message: String) : MatchingState()
    
    data class Error(val error: String) : MatchingState()
}
