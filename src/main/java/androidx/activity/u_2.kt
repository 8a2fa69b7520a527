package androidx.activity

import android.content.Context
import config.AppConfig
import util.AppLog

/** The web views' helpers: a debug log line, and whether the device is online (Wi-Fi or cellular). */
object u_2 {
    fun j0(message: String) = AppConfig.log("Base Library", message)

    fun t(context: Context): Boolean = AppLog.isNetworkAvailable(context)
}
