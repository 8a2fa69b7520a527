package network

/** The state of a start-up call as SplashFragment observes it. */
sealed class Resource<out T> {
    /**
     * Success may carry a null response, so an observer must check it.
     */
    data class Success<out T>(val response: T?) : Resource<T>()
    data class Failure(val code: Int? = null, val message: String? = null) : Resource<Nothing>()
    data class Exception(val exception: java.lang.Exception?) : Resource<Nothing>()
    object Loading : Resource<Nothing>()
}
