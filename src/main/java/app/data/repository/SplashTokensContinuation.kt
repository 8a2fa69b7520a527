/*
 * Requests a master token using defaultHeaders plus the client secret, wrapped by safeApiCall into
 * an ApiResult.
 */
package app.data.repository
import com.obvomex.custom.network.response.MasterTokenResponse
import app.ui.base.BaseRepository
import app.network.ApiResult

import app.util.AppConstants

suspend fun SplashRepository.getTokens(): ApiResult<MasterTokenResponse> {
    val headers = SplashRepository.defaultHeaders()
    headers["AmsClientSecret"] = AppConstants.clientSecret
    return BaseRepository.safeApiCall { api.getMasterToken(headers) }
}
