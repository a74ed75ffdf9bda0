/*
 * Forwards all nine profile fields to ChatViewModel.saveProfile in their received order, after
 * first writing a debug log line.
 */
package com.calrodor.chat

import android.util.Log

import com.calrodor.chat.ui.viewmodel.ChatViewModel

class SaveProfile(private val viewModel: ChatViewModel) : (String, String, Int, String, String, String, Double, Double, List<String>) -> Unit {
    override fun invoke(nickname: String, gender: String, age: Int, bio: String, avatar: String, locationName: String, latitude: Double, longitude: Double, tags: List<String>) {
        // Only the nickname is logged, under the MainActivity tag, and this happens before the
        // save runs.
        Log.d("MainActivity", "onSaveProfile called: nickname='$nickname'")
        // The argument order must match the function type's parameter order.
        viewModel.saveProfile(nickname, gender, age, bio, avatar, locationName, latitude, longitude, tags)
    }
}
