package application

import android.app.Application

/** The application base: the process-wide setup runs in AppInitializer. */
open class BaseApplication : Application()

object AppInitializer {
    /** Reads the stored theme and the device id's stand-in for requests (UDID). */
    fun init(application: Application) {
        val prefs = application.getSharedPreferences("CMS_SHARED_PREFERENCES", android.content.Context.MODE_PRIVATE)
        // A missing value, or any value other than "Dark" or "Default", gives the light theme.
        theme.AmsGlobals.themeMode = when (prefs.getString("appTheme", "Light")) {
            "Dark" -> theme.AmsGlobals.ThemeMode.DARK
            "Default" -> theme.AmsGlobals.ThemeMode.DEFAULT
            else -> theme.AmsGlobals.ThemeMode.LIGHT
        }
        // If the lookup gives null, the UDID is an empty string.
        app.util.AppConstants.udid = android.provider.Settings.Secure.getString(
            application.contentResolver, android.provider.Settings.Secure.ANDROID_ID) ?: ""
    }
}
