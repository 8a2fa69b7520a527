package util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import config.AppConfig
import java.text.SimpleDateFormat
import java.util.Locale

/** Logger and network check shared by the screens. */
object AppLog {
    /**
     * The same tag WebViewHelpers and ScriptResultCallback write out, so the library's logs share
     * one filter.
     */
    const val TAG = "Base Library"

    /** The app runs on a store picked in the site picker. */
    var isMultiSite: Boolean = false

    fun log(message: String) = AppConfig.log(TAG, message)

    fun debug(message: String) = AppConfig.log(TAG, message)

    fun debug(tag: String, message: String) = AppConfig.log(tag, message)

    fun d(tag: String, message: String) = debug(tag, message)

    /** An API time such as "2026-12-01T10:00:00Z" as "Dec 01, 2026"; null when it cannot be read. */
    fun formatDate(date: String?): String? = try {
        // A null date fails at date!! and returns null. Parsing stops after the seconds, so a
        // trailing "Z" is ignored. Both formats use the default zone, so the printed day is the
        // one in the string.
        SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
            .format(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(date!!)!!)
    } catch (e: Exception) {
        null
    }

    fun info(message: String) = AppConfig.log(TAG, message)

    /** Online means the active network runs over Wi-Fi or cellular, as everywhere in the app. */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, counts as offline.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork ?: return false) ?: return false
        // Other transports, such as Ethernet, count as offline.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }
}
