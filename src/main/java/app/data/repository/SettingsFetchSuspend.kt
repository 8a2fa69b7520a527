/*
 * Fetches the settings from the API, sending the default headers plus the token under
 * AmsMasterToken, with no offline check or caching.
 */
package app.data.repository
import com.obvomex.custom.network.response.settingsResponse.SettingsResponse

/** Fetches the app settings. */
class SettingsFetchSuspend internal constructor(
    private val repository: SplashRepository,
    private val token: String,
) {
    suspend operator fun invoke(): SettingsResponse? {
        val headers = SplashRepository.defaultHeaders().also { it["AmsMasterToken"] = token }
        return repository.api.getSettings(headers)
    }
}
