/*
 * Asks the server to start a password reset for an email, sending only the master token and a
 * one-key JSON body.
 */
package app.data.repository
import com.obvomex.custom.network.models.login.ForgotPasswordData
import app.ui.base.BaseRepository
import app.network.ApiResult

suspend fun LoginRepository.forgotPassword(
    masterToken: String, email: String
): ApiResult<ForgotPasswordData> {
    // An empty access token makes buildHeaders leave out the Authorization header.
    val headers = buildHeaders(accessToken = "", masterToken = masterToken)
    val body = HashMap<String, String>()
    body["email_address"] = email
    return BaseRepository.safeApiCall { apiInterface.forgotPassword(headers, body) }
}
