/*
 * Declares the account-level Retrofit calls that ApiClient.createUserService builds. Each returns
 * a Retrofit Response, so a non-2xx status arrives as a Response to check rather than as a thrown
 * HttpException.
 */
package app.network

import com.obvomex.custom.network.models.AllAppsModel
import com.obvomex.custom.network.models.login.LoginData
import com.obvomex.custom.network.response.AllAppsResponse
import com.obvomex.custom.network.response.LogOutResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface UserApi {
    /** The account's sign-in ("email_address", "password"), which needs no app's credentials. */
    @POST("user/login")
    suspend fun login(
        @HeaderMap headerMap: Map<String, String>,
        @Body body: Map<String, String>
    ): Response<LoginData>

    @POST("user/logout")
    suspend fun logout(
        @HeaderMap headerMap: Map<String, String>
    ): Response<LogOutResponse>

    /**
     * The app query is sent as the AllAppsModel object, which Gson serializes into the request
     * body.
     */
    @POST("user/user-app")
    suspend fun fetchUserApps(
        @HeaderMap headerMap: Map<String, String>,
        @Body allAppsModel: AllAppsModel
    ): Response<AllAppsResponse>
}
