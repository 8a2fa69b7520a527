package app.network

import com.obvomex.custom.network.response.ErrorBody

/** The outcome of an API call: its data, or the status and error body the server sent. */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    data class Error<out T>(
        val code: Int? = null,
        val errorBody: ErrorBody? = null,
        val isNetworkError: Boolean = false
    ) : ApiResult<T>()
}
