/*
 * Sends a password change for a signed-in user, with both tokens in the headers and the call
 * wrapped by safeApiCall into an ApiResult.
 */
package app.data.repository
import com.obvomex.custom.network.models.userProfile.ProfileData
import app.ui.base.BaseRepository
import app.network.ApiResult

suspend fun ProfileRepository.changePassword(
    accessToken: String, masterToken: String, body: HashMap<String, String>
): ApiResult<ProfileData> {
    val headers = buildHeaders(accessToken, masterToken)
    return BaseRepository.safeApiCall { api.changePassword(headers, body) }
}
