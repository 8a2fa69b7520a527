package core

import android.content.Context
import com.obvomex.custom.network.models.NotificationHandler
import config.AppConfig

/**
 * App state handed from the launch to the later screens: the client credentials that the start
 * intent brings, and the item a notification opens once home is up.
 */
object AppLog {
    var notificationHandler: NotificationHandler? = null
    /**
     * Set together with notificationHandler; HomeActivity.onResume clears it and opens the item.
     */
    var hasNotificationData: Boolean = false
    var notificationPending: Boolean = false

    /** Stores the client credentials where SplashFragment reads them. */
    fun setup(context: Context, clientId: String, clientSecret: String) {
        // Same preferences file as the offline-mode switch; apply writes in the background.
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("client_id", clientId)
            .putString("client_secret", clientSecret)
            .apply()
    }

    fun logEvent(event: String) = AppConfig.log("AppLog", event)
}
