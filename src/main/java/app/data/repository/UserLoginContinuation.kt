/*
 * Sends a login request with the caller's body unchanged; the headers carry the master token but
 * no Authorization, because accessToken is empty.
 */
package app.data.repository
import com.obvomex.custom.network.models.login.LoginData
import app.ui.base.BaseRepository
import app.network.ApiResult

suspend fun LoginRepository.userLogin(
    masterToken: String, loginBody: HashMap<String, Any?>
): ApiResult<LoginData> {
    val headers = buildHeaders(accessToken = "", masterToken = masterToken)
    return BaseRepository.safeApiCall { apiInterface.login(headers, loginBody) }
}
