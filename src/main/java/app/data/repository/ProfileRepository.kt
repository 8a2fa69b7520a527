package app.data.repository

import app.network.ApiService
import app.ui.base.BaseRepository

/** The signed-in user's calls: profile update, password change and logout. */
class ProfileRepository(val api: ApiService) : BaseRepository() {

    /** The default headers with the user's access token and the master token, each only when set. */
    fun buildHeaders(accessToken: String, masterToken: String): HashMap<String, String> {
        val headers = SplashRepository.defaultHeaders()
        // Empty tokens are skipped, so neither header is set to an empty value here.
        if (accessToken.isNotEmpty()) headers["Authorization"] = accessToken
        if (masterToken.isNotEmpty()) headers["AmsMasterToken"] = masterToken
        return headers
    }
}
