package app.data.repository
import com.obvomex.custom.network.models.login.LogoutData
import app.ui.base.BaseRepository
import app.network.ApiResult

suspend fun ProfileRepository.logoutUser(
    masterToken: String
): ApiResult<LogoutData> {
    // Only the master token is sent; no access token goes with this logout request.
    val headers = buildHeaders(accessToken = "", masterToken = masterToken)
    return BaseRepository.safeApiCall { api.logout(headers) }
}
