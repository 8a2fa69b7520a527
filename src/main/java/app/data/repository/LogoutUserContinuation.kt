package app.data.repository
import com.obvomex.custom.network.models.login.LogoutData
import app.ui.base.BaseRepository
import app.network.ApiResult

suspend fun ProfileRepository.logoutUser(
    masterToken: String, accessToken: String
): ApiResult<LogoutData> {
    // The user's access token goes with the master token, so the server ends that session.
    val headers = buildHeaders(accessToken = accessToken, masterToken = masterToken)
    return BaseRepository.safeApiCall { api.logout(headers) }
}
