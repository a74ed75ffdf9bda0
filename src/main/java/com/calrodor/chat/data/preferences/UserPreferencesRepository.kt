/*
 * Keeps the user's profile, match filters, server address, EULA consent and block list in one
 * Preferences DataStore, and exposes each as a Flow that emits again whenever the store changes.
 * Reads fill any missing key with a fixed default. Each suspend save method runs one atomic edit
 * on the same store, so every flow sees the new value afterwards. Tags and blocked ids are stored
 * as comma-joined strings, which the read side splits back into a list or a set. clearAllData
 * deletes the photo folders on disk first and then removes every key.
 */
package com.calrodor.chat.data.preferences

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.calrodor.chat.data.model.UserProfile
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// The app's one Preferences DataStore, shared by every repository built on the same Context.
val Context.dataStore by preferencesDataStore(name = "user_preferences")

class UserPreferencesRepository(private val context: Context) {

    /**
     * The string given to each key is its stored name, so renaming one leaves values saved earlier
     * unreadable under the new key.
     */
    companion object {
        val KEY_USER_ID = stringPreferencesKey("user_id")
        val KEY_NICKNAME = stringPreferencesKey("nickname")
        val KEY_GENDER = stringPreferencesKey("gender")
        val KEY_AGE = intPreferencesKey("age")
        val KEY_BIO = stringPreferencesKey("bio")
        val KEY_AVATAR = stringPreferencesKey("avatar")
        val KEY_IS_ONBOARDED = booleanPreferencesKey("is_onboarded")
        val KEY_TARGET_GENDER = stringPreferencesKey("target_gender")
        val KEY_SERVER_URL = stringPreferencesKey("server_url")
        val KEY_LOCATION_NAME = stringPreferencesKey("location_name")
        val KEY_LATITUDE = doublePreferencesKey("latitude")
        val KEY_LONGITUDE = doublePreferencesKey("longitude")
        val KEY_MAX_DISTANCE_KM = intPreferencesKey("max_distance_km")
        /**
         * Held as one comma-joined string, so a comma inside a tag splits it into two tags when
         * read back.
         */
        val KEY_TAGS = stringPreferencesKey("user_tags_csv")
        val KEY_BLOCKED_USERS = stringPreferencesKey("blocked_users_csv")
        val KEY_EULA_AGREED = booleanPreferencesKey("eula_agreed")
        val KEY_CUSTOM_PHOTO_PATH = stringPreferencesKey("custom_photo_path")
        val KEY_CUSTOM_PHOTO_BASE64 = stringPreferencesKey("custom_photo_base64")

        const val DEFAULT_SERVER_URL = "https://server.example"
    }

    /** The id a profile shows until its first save stores this same id; clearAllData draws anew. */
    private var unsavedUserId = newUserId()

    private fun newUserId() = "anon_${UUID.randomUUID().toString().substring(0, 8)}"

    val userProfileFlow: Flow<UserProfile> = context.dataStore.data.map { prefs ->
        val id = prefs[KEY_USER_ID] ?: unsavedUserId
        val name = prefs[KEY_NICKNAME] ?: "Anonim"
        val gender = prefs[KEY_GENDER] ?: "male"
        val age = prefs[KEY_AGE] ?: 21
        val bio = prefs[KEY_BIO] ?: ""
        val avatar = prefs[KEY_AVATAR] ?: "ninja"
        val photoPath = prefs[KEY_CUSTOM_PHOTO_PATH]
        val photoBase64 = prefs[KEY_CUSTOM_PHOTO_BASE64]
        val locationName = prefs[KEY_LOCATION_NAME] ?: "Jakarta"
        val latitude = prefs[KEY_LATITUDE] ?: -6.2088
        val longitude = prefs[KEY_LONGITUDE] ?: 106.8456
        val onboarded = prefs[KEY_IS_ONBOARDED] ?: false
        val tagsRaw = prefs[KEY_TAGS] ?: ""
        // Tags are normalised only when read: a stored "Music, Art ,," becomes ["music", "art"],
        // because blank pieces are dropped.
        val tagsList = if (tagsRaw.isBlank()) emptyList() else tagsRaw.split(",").map { it.trim().lowercase() }.filter { it.isNotBlank() }

        UserProfile(
            userId = id,
            nickname = name,
            gender = gender,
            age = age,
            bio = bio,
            avatar = avatar,
            customPhotoPath = photoPath,
            customPhotoBase64 = photoBase64,
            locationName = locationName,
            latitude = latitude,
            longitude = longitude,
            isOnboarded = onboarded,
            tags = tagsList
        )
    }

    val targetGenderFlow: Flow<String> = context.dataStore.data.map { prefs ->
        prefs[KEY_TARGET_GENDER] ?: "all"
    }

    val maxDistanceKmFlow: Flow<Int> = context.dataStore.data.map { prefs ->
        prefs[KEY_MAX_DISTANCE_KM] ?: 0
    }

    // Empty or outdated server addresses fall back to the default server
    val serverUrlFlow: Flow<String> = context.dataStore.data.map { prefs ->
        val customUrl = prefs[KEY_SERVER_URL]
        // The first address must match exactly, while the second is a prefix match, so any path or
        // port after it also falls back.
        if (customUrl.isNullOrEmpty() || customUrl == "http://10.0.2.2:3000" || customUrl.startsWith("http://203.0.113.10")) {
            DEFAULT_SERVER_URL
        } else {
            customUrl
        }
    }

    val blockedUsersFlow: Flow<Set<String>> = context.dataStore.data.map { prefs ->
        val raw = prefs[KEY_BLOCKED_USERS] ?: ""
        // Splitting an empty string gives one empty element, and the filter removes it, so an
        // empty value yields an empty set.
        raw.split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toSet()
    }

    val eulaAgreedFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_EULA_AGREED] ?: false
    }

    suspend fun saveUserProfile(
        nickname: String = "Anonim",
        gender: String,
        age: Int,
        bio: String,
        avatar: String,
        locationName: String = "Jakarta",
        lat: Double = -6.2088,
        lng: Double = 106.8456,
        tags: List<String> = emptyList(),
        customPhotoPath: String? = null,
        customPhotoBase64: String? = null
    ) {
        context.dataStore.edit { prefs ->
            if (!prefs.contains(KEY_USER_ID)) {
                prefs[KEY_USER_ID] = unsavedUserId
            }
            // An all-blank nickname is stored as the default, never as an empty string.
            prefs[KEY_NICKNAME] = nickname.trim().ifBlank { "Anonim" }
            prefs[KEY_GENDER] = gender
            prefs[KEY_AGE] = age
            prefs[KEY_BIO] = bio.trim()
            prefs[KEY_AVATAR] = avatar
            // A null photo argument leaves any stored photo value as it was, so this call can't
            // clear a photo; saveCustomPhoto does that.
            if (customPhotoPath != null) prefs[KEY_CUSTOM_PHOTO_PATH] = customPhotoPath
            if (customPhotoBase64 != null) prefs[KEY_CUSTOM_PHOTO_BASE64] = customPhotoBase64
            prefs[KEY_LOCATION_NAME] = locationName
            prefs[KEY_LATITUDE] = lat
            prefs[KEY_LONGITUDE] = lng
            // Any full profile save marks the user as onboarded.
            prefs[KEY_IS_ONBOARDED] = true
            // Tags are stored exactly as given; trimming and lowercasing happen only in
            // userProfileFlow.
            prefs[KEY_TAGS] = tags.joinToString(",")
        }
    }

    suspend fun saveCustomPhoto(path: String?, base64: String?) {
        context.dataStore.edit { prefs ->
            if (path != null && base64 != null) {
                prefs[KEY_CUSTOM_PHOTO_PATH] = path
                prefs[KEY_CUSTOM_PHOTO_BASE64] = base64
            } else {
                prefs.remove(KEY_CUSTOM_PHOTO_PATH)
                prefs.remove(KEY_CUSTOM_PHOTO_BASE64)
            }
        }
    }

    suspend fun saveTags(tags: List<String>) {
        context.dataStore.edit { prefs ->
            prefs[KEY_TAGS] = tags.joinToString(",")
        }
    }

    suspend fun saveLocation(locationName: String, lat: Double, lng: Double) {
        context.dataStore.edit { prefs ->
            prefs[KEY_LOCATION_NAME] = locationName
            prefs[KEY_LATITUDE] = lat
            prefs[KEY_LONGITUDE] = lng
        }
    }

    suspend fun saveMaxDistanceKm(km: Int) {
        context.dataStore.edit { prefs ->
            prefs[KEY_MAX_DISTANCE_KM] = km
        }
    }

    suspend fun saveTargetGender(targetGender: String) {
        context.dataStore.edit { prefs ->
            prefs[KEY_TARGET_GENDER] = targetGender
        }
    }

    suspend fun saveServerUrl(url: String) {
        context.dataStore.edit { prefs ->
            prefs[KEY_SERVER_URL] = url.trim()
        }
    }

    suspend fun saveEulaAgreed(agreed: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[KEY_EULA_AGREED] = agreed
        }
    }

    suspend fun blockUser(targetUserId: String) {
        // A blank id is ignored before any edit, so an empty entry never reaches the stored list.
        if (targetUserId.isBlank()) return
        context.dataStore.edit { prefs ->
            val raw = prefs[KEY_BLOCKED_USERS] ?: ""
            val set = raw.split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .toMutableSet()
            // Adding to the set skips an id that is already blocked. The set built by toMutableSet
            // keeps insertion order, so the rewritten string keeps the earlier order.
            set.add(targetUserId)
            prefs[KEY_BLOCKED_USERS] = set.joinToString(",")
        }
    }

    suspend fun unblockUser(targetUserId: String) {
        context.dataStore.edit { prefs ->
            val raw = prefs[KEY_BLOCKED_USERS] ?: ""
            val set = raw.split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .toMutableSet()
            // Removing an id that isn't present still rewrites the list, after dropping any blank
            // pieces from it.
            set.remove(targetUserId)
            prefs[KEY_BLOCKED_USERS] = set.joinToString(",")
        }
    }

    suspend fun clearAllData() {
        // Errors while deleting files are ignored, so the preference wipe below still runs.
        try {
            val photosDir = File(context.filesDir, "profile_photos")
            if (photosDir.exists()) photosDir.deleteRecursively()
            val avatarsDir = File(context.cacheDir, "avatars")
            if (avatarsDir.exists()) avatarsDir.deleteRecursively()
        } catch (e: Exception) {
            // ignore
        }
        
        // Clearing also removes the stored user id, so every flow falls back to its defaults and
        // the next saveUserProfile stores the new id drawn here.
        unsavedUserId = newUserId()
        context.dataStore.edit { prefs ->
            prefs.clear()
        }
    }
}
