package app.data.repository

/** Fetches the app settings. */
class SettingsFetchSuspend internal constructor(
    private val repository: SplashRepository,
    private val token: String,
) {
    suspend operator fun invoke(): SettingsResponse? {
        // The master token overrides any AmsMasterToken already in the default headers.
        val headers = repository.defaultHeaders().also { it["AmsMasterToken"] = token }
        return repository.api.getSettings(headers)
    }
}
