package util

import android.content.Context
import config.AppConfig

/** The web views' helpers: a debug log line, and whether the device is online (Wi-Fi or cellular). */
object WebViewHelpers {
    /**
     * The same tag as AppLog.TAG, written out rather than referenced.
     */
    fun log(message: String) = AppConfig.log("Base Library", message)

    fun isOnline(context: Context): Boolean = AppLog.isNetworkAvailable(context)
}
