package app.network

import com.obvomex.custom.network.models.AllAppsModel
import com.obvomex.custom.network.response.AllAppsResponse
import com.obvomex.custom.network.response.LogOutResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Returns the raw Response, so HTTP error codes reach the caller instead of throwing.
 */
interface UserApi {
    /**
     * Relative paths resolve against the base URL that Retrofit is given.
     */
    @POST("user/logout")
    suspend fun logout(
        @HeaderMap headerMap: Map<String, String>
    ): Response<LogOutResponse>

    @POST("user/user-app")
    suspend fun fetchUserApps(
        @HeaderMap headerMap: Map<String, String>,
        @Body allAppsModel: AllAppsModel
    ): Response<AllAppsResponse>
}
