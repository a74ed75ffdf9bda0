/*
 * Adapter that turns ten positional profile values into one call to ChatViewModel.saveProfile with
 * named arguments.
 */
package com.calrodor.chat

import com.calrodor.chat.ui.viewmodel.ChatViewModel

internal class ProfileSaveHandler(
    private val viewModel: ChatViewModel
) : (String, String, Int, String, String, String, Double, Double, String?, String?) -> Unit {
    /**
     * Callers must pass the values in this order: nickname, gender, age, bio, avatar,
     * locationName, latitude, longitude, customPhotoPath, customPhotoBase64. Swapping two String
     * arguments would still compile but would save them into the wrong fields. The two photo values
     * may be null and are passed on as they are.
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
        customPhotoPath: String?,
        customPhotoBase64: String?
    ) {
        viewModel.saveProfile(
            nickname = nickname,
            gender = gender,
            age = age,
            bio = bio,
            avatar = avatar,
            locationName = locationName,
            lat = latitude,
            lng = longitude,
            customPhotoPath = customPhotoPath,
            customPhotoBase64 = customPhotoBase64
        )
    }
}
