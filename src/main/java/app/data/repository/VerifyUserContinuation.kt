/*
 * Sends an email to the verify-user endpoint with the master token only, and returns the result as
 * an ApiResult.
 */
package app.data.repository
import com.obvomex.custom.network.models.login.VerifyUserData
import app.ui.base.BaseRepository
import app.network.ApiResult

suspend fun LoginRepository.verifyUser(
    masterToken: String, email: String
): ApiResult<VerifyUserData> {
    val headers = buildHeaders(accessToken = "", masterToken = masterToken)
    val body = HashMap<String, String>()
    // The body holds just this one key.
    body["email_address"] = email
    return BaseRepository.safeApiCall { apiInterface.verifyUser(headers, body) }
}
