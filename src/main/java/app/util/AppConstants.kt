package app.util

/**
 * App-wide constants and the values the start sets once: credentials, tokens, environment and
 * device data. The API base URL is a setting: unless set here, the system property "ams.baseUrl",
 * read when the first call is made (the README's start command and the tests point it at the API
 * stand-in on this machine).
 */
object AppConstants {
    /**
     * The getter runs on every read. While the field is empty, it falls back to the property, then
     * the localhost address. Setting it to "" restores that fallback.
     */
    var baseUrl: String = ""
        get() = field.ifEmpty { System.getProperty("ams.baseUrl") ?: "http://localhost:8080/api/" }
    var environment: String = "live"
    var clientId: String = ""
    var clientSecret: String = ""
    var masterToken: String = ""
    /**
     * Read-through aliases: they change whenever masterToken or userId is set.
     */
    val apiKey: String get() = masterToken
    var userId: String = ""
    val user_id: String get() = userId
    var udid: String = ""
    var deviceId: String = ""
    var appLanguage: String = ""
    const val DEFAULT_LANGUAGE_TITLE: String = "English"
    var customCredentials: Boolean = false

    /** The signed-in account's token (the apps list), as "tokenType accessToken". */
    var tokenType: String = ""
    var accessToken: String = ""
    var demoTokenEnabled: Boolean = false
    var startupMessage: String = "App started"
}
