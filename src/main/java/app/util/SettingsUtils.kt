package app.util

import android.content.Context

/** Login settings as the profile screen reads them. */
object SettingsUtils {
    /** The settings' disable_login_signup_module: 1 turns login and sign-up off. */
    fun isLoginSignupDisabled(value: Int?): Boolean = value == 1

    /** Whether a login is stored on this device. */
    fun hasSession(context: Context): Boolean =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("login_data", null) != null
}
