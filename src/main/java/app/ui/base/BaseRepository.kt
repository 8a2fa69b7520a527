/*
 * Runs a suspending network call on the IO dispatcher and turns its outcome into an ApiResult: a
 * returned value becomes Success, and any thrown Throwable is printed and mapped to an Error whose
 * fields tell HTTP failures, timeouts and other failures apart.
 */
package app.ui.base

import app.network.ApiResult
import config.AppConfig
import com.obvomex.custom.network.response.ErrorBody
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.SocketTimeoutException

abstract class BaseRepository {
    companion object {

        suspend fun <T> safeApiCall(
            apiCall: suspend () -> T
        ): ApiResult<T> {
            return withContext(Dispatchers.IO) {
                try {
                    ApiResult.Success(apiCall())
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    // An HttpException keeps its status code and the error body parsed by Gson as
                    // ErrorBody; if parsing throws, the Error carries no code. A
                    // SocketTimeoutException sets isNetworkError, and anything else gives a bare
                    // Error.
                    when (throwable) {
                        is HttpException -> {
                            try {
                                val errorBody =
                                    Gson().fromJson(
                                        throwable.response()?.errorBody()?.charStream(),
                                        ErrorBody::class.java
                                    )
                                ApiResult.Error(code = throwable.code(), errorBody = errorBody)
                            } catch (e: Exception) {
                                AppConfig.log("----->", throwable.toString())
                                ApiResult.Error()
                            }
                        }
                        is SocketTimeoutException -> ApiResult.Error(isNetworkError = true)
                        else -> {
                            AppConfig.log("------->", throwable.toString())
                            ApiResult.Error()
                        }
                    }
                }
            }
        }
    }

}
