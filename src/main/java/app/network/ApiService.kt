/*
 * Declares the Retrofit calls for pages, posts, tags, categories, settings, the user profile,
 * tokens and login. Each is a suspend function that takes its own header map, so headers are
 * supplied per call rather than by the client. Replies are parsed by the Gson converter that
 * ApiClient installs. Because no call returns Response, a non-2xx status throws HttpException to
 * the caller. Relative paths resolve under the base URL, while paths starting with a slash resolve
 * from the host's root.
 */
package app.network

import com.obvomex.custom.network.models.login.ForgotPasswordData
import com.obvomex.custom.network.models.login.LoginData
import com.obvomex.custom.network.models.login.LogoutData
import com.obvomex.custom.network.models.login.VerifyUserData
import com.obvomex.custom.network.models.userProfile.ProfileData
import com.obvomex.custom.network.response.Categories
import com.obvomex.custom.network.response.GetAllPagesResponseList
import com.obvomex.custom.network.response.GetAllPostResponse
import com.obvomex.custom.network.response.InitApiResponse
import com.obvomex.custom.network.response.MasterTokenResponse
import com.obvomex.custom.network.response.Tags
import com.obvomex.custom.network.response.TagsResponse
import com.obvomex.custom.network.response.settingsResponse.SettingsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ApiService {
    @GET("pages")
    suspend fun getPages(
        @HeaderMap headerMap: Map<String, String>,
    ): List<GetAllPagesResponseList>

    @GET("tags")
    suspend fun getTags(
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap queryData: Map<String, String>,
    ): List<Tags>

    /**
     * Uses the same endpoint as getTags but parses the reply as a TagsResponse object instead of a
     * list; the caller picks whichever matches the reply's JSON shape, and a mismatch fails in
     * Gson.
     */
    @GET("tags")
    suspend fun getTagsResponse(
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap queryData: Map<String, String>,
    ): TagsResponse

    @GET("posts/")
    suspend fun getPosts(
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap queryData: Map<String, String>,
    ): GetAllPostResponse

    /**
     * The leading slash makes this /api/pages/{id} on the base URL's host, ignoring any path the
     * base URL has; id is URL-encoded into the path.
     */
    @GET("/api/pages/{id}")
    suspend fun getPageById(
        @HeaderMap headerMap: Map<String, String>,
        @Path("id") id: String
    ): GetAllPagesResponseList

    /**
     * Post details are parsed into the same type as pages.
     */
    @GET("/api/posts/{id}")
    suspend fun getPostById(
        @HeaderMap headerMap: Map<String, String>,
        @Path("id") id: String
    ): GetAllPagesResponseList

    @GET("settings")
    suspend fun getSettings(
        @HeaderMap headerMap: Map<String, String>
    ): SettingsResponse

    @GET("categories")
    suspend fun getCategories(
        @HeaderMap headerMap: Map<String, String>,
    ): List<Categories>

    @GET("user/profile")
    suspend fun getUserProfile(
        @HeaderMap headerMap: Map<String, String>,
    ): ProfileData

    @GET("get-latest-timestamp")
    suspend fun getLatestTimestamp(
        @HeaderMap headerMap: Map<String, String>,
    ): InitApiResponse

    @GET("master-token")
    suspend fun getMasterToken(
        @HeaderMap headerMap: Map<String, String>,
    ): MasterTokenResponse

    @POST("user/change-password")
    suspend fun changePassword(
        @HeaderMap headerMap: Map<String, String>,
        @Body userData: Map<String, String>
    ): ProfileData

    @PUT("user/update-profile")
    suspend fun updateProfile(
        @HeaderMap headerMap: Map<String, String>,
        @Body userData: Map<String, String>
    ): ProfileData

    @POST("verify-user")
    suspend fun verifyUser(
        @HeaderMap headerMap: Map<String, String>,
        @Body userData: Map<String, String>
    ): VerifyUserData

    @POST("lost-password")
    suspend fun forgotPassword(
        @HeaderMap headerMap: Map<String, String>,
        @Body userData: Map<String, String>
    ): ForgotPasswordData

    @POST("register")
    suspend fun register(
        @HeaderMap headerMap: Map<String, String>,
        @Body userData: Map<String, String>
    ): LoginData

    @POST("login")
    suspend fun login(
        @HeaderMap headerMap: Map<String, String>,
        @Body userData: @JvmSuppressWildcards Map<String, Any?>
    ): LoginData

    @POST("logout")
    suspend fun logout(
        @HeaderMap headerMap: Map<String, String>
    ): LogoutData
}
