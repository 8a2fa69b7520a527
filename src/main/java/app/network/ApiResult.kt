package app.network

import com.obvomex.custom.network.response.ErrorBody

/** The outcome of an API call: its data, or the status and error body the server sent. */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    /**
     * Every field has a default, so Error(isNetworkError = true) stands for a call that got no
     * answer, with code and body left null.
     */
    data class Error<out T>(
        val code: Int? = null,
        val errorBody: ErrorBody? = null,
        val isNetworkError: Boolean = false
    ) : ApiResult<T>() {
        /** The server refused the credentials: 401, or 419 for a master token it no longer knows. */
        val isUnauthorized: Boolean get() = code == 401 || code == 419
    }
}
