package app.data.repository

import app.network.ApiResult
import app.ui.base.BaseRepository
import com.obvomex.custom.network.models.userProfile.ProfileData

/** The signed-in user's new first and last name; [headers] carry both tokens. */
suspend fun ProfileRepository.updateProfile(
    firstName: String, lastName: String, headers: HashMap<String, String>
): ApiResult<ProfileData> =
    BaseRepository.safeApiCall { api.updateProfile(headers, mapOf("first_name" to firstName, "last_name" to lastName)) }
