/*
 * Adapter that turns ten positional profile values into one call to ChatViewModel.saveProfile with
 * named arguments.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

private class ProfileSaveHandler(
    private val viewModel: ChatViewModel
) : (String, String, Int, String, String, String, Double, Double, String?, String?) -> Unit {
    /**
     * Callers must pass the values in this order: nickname, gender, age, bio, avatar,
     * locationName, latitude, longitude, interests, goal. Swapping two String arguments would
     * still compile but would save them into the wrong fields. Interests and goal may be null and
     * are passed on as they are.
     */
    override fun invoke(
        nickname: String,
        gender: String,
        age: Int,
        bio: String,
        avatar: String,
        locationName: String,
        latitude: Double,
        longitude: Double,
        interests: String?,
        goal: String?
    ) {
        viewModel.saveProfile(
            nickname = nickname,
            gender = gender,
            age = age,
            bio = bio,
            avatar = avatar,
            locationName = locationName,
            latitude = latitude,
            longitude = longitude,
            interests = interests,
            goal = goal
        )
    }
}
