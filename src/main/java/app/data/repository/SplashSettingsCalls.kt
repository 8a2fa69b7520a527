/*
 * Repository calls for the splash flow's settings, settings timestamp, categories, pages, and a
 * single page or post. Each runs its API request inside BaseRepository.safeApiCall and returns an
 * ApiResult. Every call except getSettings builds its headers the same way: the default headers
 * plus AmsMasterToken, read from AppConstants at call time.
 */
package app.data.repository

import app.network.ApiResult
import app.ui.base.BaseRepository
import app.util.AppConstants
import com.obvomex.custom.network.response.Categories
import com.obvomex.custom.network.response.GetAllPagesResponseList
import com.obvomex.custom.network.response.InitApiResponse
import com.obvomex.custom.network.response.settingsResponse.SettingsResponse

/** The app settings, fetched with the current master token. */
suspend fun SplashRepository.getSettings(lang: String): ApiResult<SettingsResponse> =
    BaseRepository.safeApiCall {
        // A null from SettingsFetchSuspend becomes a default SettingsResponse, so the wrapped
        // value is never null.
        SettingsFetchSuspend(this, AppConstants.masterToken).invoke() ?: SettingsResponse()
    }

/** The latest settings timestamp, with the settings it stands for. */
suspend fun SplashRepository.getInitApi(lang: String): ApiResult<InitApiResponse> {
    val headers = SplashRepository.defaultHeaders()
    // Set even when the token is empty, unlike ProfileRepository.buildHeaders, and it replaces any
    // AmsMasterToken the defaults already hold.
    headers["AmsMasterToken"] = AppConstants.masterToken
    return BaseRepository.safeApiCall { api.getLatestTimestamp(headers) }
}

/** Every category of the site. */
suspend fun SplashRepository.getAllCategories(lang: String): ApiResult<List<Categories>> {
    val headers = SplashRepository.defaultHeaders()
    headers["AmsMasterToken"] = AppConstants.masterToken
    return BaseRepository.safeApiCall { api.getCategories(headers) }
}

/** Every page of the site. */
suspend fun SplashRepository.getAllPages(lang: String): ApiResult<List<GetAllPagesResponseList>> {
    val headers = SplashRepository.defaultHeaders()
    headers["AmsMasterToken"] = AppConstants.masterToken
    return BaseRepository.safeApiCall { api.getPages(headers) }
}

/** One page with its blocks. */
suspend fun SplashRepository.getPagesDetails(id: String, lang: String): ApiResult<GetAllPagesResponseList> {
    val headers = SplashRepository.defaultHeaders()
    headers["AmsMasterToken"] = AppConstants.masterToken
    // id goes to getPageById unchanged; getPostDetails below differs only in calling getPostById.
    return BaseRepository.safeApiCall { api.getPageById(headers, id) }
}

/** One post with its blocks. */
suspend fun SplashRepository.getPostDetails(id: String, lang: String): ApiResult<GetAllPagesResponseList> {
    val headers = SplashRepository.defaultHeaders()
    headers["AmsMasterToken"] = AppConstants.masterToken
    return BaseRepository.safeApiCall { api.getPostById(headers, id) }
}
