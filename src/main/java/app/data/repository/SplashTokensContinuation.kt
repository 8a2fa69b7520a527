package app.data.repository

import app.util.AppConstants

/**
 * The client secret is added only for this request, on top of a fresh copy of the default headers.
 */
suspend fun SplashRepository.getTokens(): Any? {
    val headers = SplashRepository.defaultHeaders()
    headers["AmsClientSecret"] = AppConstants.clientSecret
    return api.getMasterToken(headers)
}
