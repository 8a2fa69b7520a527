/*
 * Fetches the user's profile with both tokens in the headers; buildHeaders leaves out either one
 * that is an empty string.
 */
package app.data.repository
import com.obvomex.custom.network.models.userProfile.ProfileData
import app.ui.base.BaseRepository
import app.network.ApiResult

suspend fun LoginRepository.getUserProfile(
    accessToken: String, masterToken: String
): ApiResult<ProfileData> {
    val headers = buildHeaders(accessToken, masterToken)
    return BaseRepository.safeApiCall { apiInterface.getUserProfile(headers) }
}
