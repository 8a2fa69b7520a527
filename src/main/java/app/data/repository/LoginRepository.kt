/*
 * Builds the header map used by the LoginRepository requests in the other files. It holds fixed
 * JSON content headers, the device type and version tags, the UDID and AmsClientID values from
 * AppConstants, and optional demo, access and master tokens. Each extension function calls
 * buildHeaders first and then passes the map to apiInterface inside safeApiCall.
 */
package app.data.repository

import app.network.ApiService
import app.ui.base.BaseRepository
import app.util.AppConstants

class LoginRepository(
    val apiInterface: ApiService
) : BaseRepository() {

    /**
     * Returns a new map on each call, so a caller can add keys without touching another request's
     * headers.
     */
    fun buildHeaders(
        accessToken: String,
        masterToken: String
    ): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["Accept"]       = "application/json"
        headers["X-App-Device-Type"] = "android"
        try {
            headers["X-App-Ver"] = "1.1.33"
        } catch (e: Exception) {
            headers["X-App-Ver"] = "1.0.0"
        }
        headers["X-App-Code-Ver"] = "1.1.21"
        headers["UDID"]           = AppConstants.udid
        headers["AmsClientID"]    = AppConstants.clientId
        if (AppConstants.demoTokenEnabled) {
            headers["X-App-Demo-Token"] = "YOUR_DEMO_TOKEN"
        }
        // An empty string counts as no token: with accessToken "" and masterToken "m", the map
        // gets AmsMasterToken but no Authorization.
        if (accessToken.isNotEmpty()) {
            headers["Authorization"] = accessToken
        }
        if (masterToken.isNotEmpty()) {
            headers["AmsMasterToken"] = masterToken
        }
        return headers
    }
}
