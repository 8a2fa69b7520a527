/*
 * Registers a user by email and password, with only the master token in the headers.
 */
package app.data.repository
import com.obvomex.custom.network.models.login.LoginData
import app.ui.base.BaseRepository
import app.network.ApiResult

suspend fun LoginRepository.registerUser(
    masterToken: String, email: String, password: String
): ApiResult<LoginData> {
    val headers = buildHeaders(accessToken = "", masterToken = masterToken)
    val body = HashMap<String, String>()
    body["email_address"] = email
    body["password"] = password
    // The profile and social keys are still sent, as empty strings, and register_type is set to
    // "0", so the body always has all eight keys.
    body["first_name"] = ""
    body["last_name"] = ""
    body["register_type"] = "0"
    body["social_access_token"] = ""
    body["social_id"] = ""
    body["phone"] = ""
    return BaseRepository.safeApiCall { apiInterface.register(headers, body) }
}
