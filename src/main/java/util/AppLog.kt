package util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import config.AppConfig

/** Logger and network check shared by the screens. */
object AppLog {
    const val TAG = "Base Library"

    fun log(message: String) = AppConfig.log(TAG, message)

    fun debug(message: String) = AppConfig.log(TAG, message)

    fun info(message: String) = AppConfig.log(TAG, message)

    /** Online means the active network runs over Wi-Fi or cellular, as everywhere in the app. */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork ?: return false) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }
}
