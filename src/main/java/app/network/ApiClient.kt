/*
 * Builds Retrofit clients against a base URL that is read once, when the object is first used.
 * createService returns an ApiService over an OkHttp client with body logging outside the live
 * environment, Sentry capture of failed requests, HTTP/1.1 only, and 20-second connect and read
 * timeouts. createUserService returns a UserApi on Retrofit's default client, without that OkHttp
 * setup.
 */
package app.network

import com.google.gson.Gson
import app.util.AppConstants
import io.sentry.HttpStatusCodeRange
import io.sentry.android.okhttp.SentryOkHttpInterceptor
import util.AppLog
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Collections
import java.util.concurrent.TimeUnit

object ApiClient {
    private val baseUrl: String
    init {
        AppLog.info(AppConstants.environment)
        baseUrl = AppConstants.baseUrl
    }
    /**
     * Each call builds a new OkHttp client and a new Retrofit instance; nothing is cached between
     * calls.
     */
    fun createService(): ApiService {
        val interceptor = HttpLoggingInterceptor().apply {
            level =
                if (AppConstants.environment != "live")
                    HttpLoggingInterceptor.Level.BODY
                else
                    HttpLoggingInterceptor.Level.NONE
        }

        // Reports requests whose response status falls in the range built from 400 alone.
        val sentryInterceptor = SentryOkHttpInterceptor(
            captureFailedRequests = true,
            failedRequestStatusCodes = listOf(HttpStatusCodeRange(400))
        )

        // Interceptors run in the order they are added, so the logger sees each request before the
        // Sentry interceptor does.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .addInterceptor(sentryInterceptor)
            .connectTimeout(20, TimeUnit.SECONDS)  // Set connection timeout
            .readTimeout(20, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()

        return retrofit.create(ApiService::class.java)
    }

    /** The account's calls (UserApi), against the same base URL. */
    fun createUserService(): UserApi = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(Gson())).build().create(UserApi::class.java)
}
