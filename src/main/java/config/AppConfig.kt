package config

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import model.AmsColorModel
import model.ColorItem
import theme.AmsGlobals

/**
 * Debug log, global flags and the app-open ads: an ad that loads is shown, and the start goes on
 * when it is dismissed, or at once when none loads or shows.
 */
class AppConfig {
    /**
     * Only one loaded ad is held; a later load replaces it.
     */
    private var appOpenAd: AppOpenAd? = null

    fun loadAppOpenAd(adUnitId: String, context: Context, onLoaded: () -> Unit) {
        AppOpenAd.load(context, adUnitId, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                // onLoaded runs whether or not an ad loads, so the start always goes on.
                onLoaded()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                log("AppConfig", "app-open ad $adUnitId: ${error.message}")
                appOpenAd = null
                onLoaded()
            }
        })
    }

    fun showAppOpenAd(context: Context, onDone: () -> Unit) {
        val ad = appOpenAd
        // An ad needs an Activity to show; without an ad or an Activity the start goes on at once.
        if (ad == null || context !is Activity) {
            onDone()
            return
        }
        // Set before show, so both a dismissal and a failure to show let the start go on.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = onDone()
            override fun onAdFailedToShowFullScreenContent(error: AdError) = onDone()
        }
        // onDone runs from the callback, not here.
        ad.show(context)
    }

    /** A banner ad of the unit in the container; the container stays empty when no ad is served. */
    fun loadBannerAd(context: Context, adUnitId: String, container: ViewGroup) {
        val banner = AdView(context)
        banner.adUnitId = adUnitId
        banner.setAdSize(AdSize.BANNER)
        banner.adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                log("AppConfig", "banner ad $adUnitId: ${error.message}")
                // A failed banner is taken out, leaving the container empty.
                container.removeView(banner)
            }
        }
        // Added before loading, so a served ad appears where the container is.
        container.addView(banner)
        banner.loadAd(AdRequest.Builder().build())
    }

    companion object {
        var isRtl: Boolean = false
        var demoMode: Boolean = false
        var isOfflineMode: Boolean = false

        fun log(tag: String, message: String) {
            Log.d(tag, message)
        }

        fun log(message: String) = log("Base Library", message)

        fun <T> singleItemList(item: T): List<T> = listOf(item)

        /** A colour model from the settings' app data, as it is. */
        fun fromAppData(appData: AmsColorModel): AmsColorModel = appData

        /** A solid colour model of one hex colour with its opacity ("1", or "1F" for a float). */
        fun fromHex(hex: String, opacity: String): AmsColorModel = AmsColorModel().apply {
            // An opacity of "0.5" gives 0.5; text that is not a number gives 1, which is opaque.
            colors = listOf(ColorItem().apply { color = hex; this.opacity = opacity.toFloatOrNull() ?: 1f })
        }

        /** Stores the settings screen's offline-mode switch. */
        fun setNetworkStatus(context: Context, enabled: Boolean) {
            // Stored as the text "true" or "false".
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("offline_mode_enabled_in_app_settings", enabled.toString()).apply()
        }

        /** Whether offline mode is on: it is until the switch is turned off. */
        fun isNetworkConnected(context: Context): Boolean =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("offline_mode_enabled_in_app_settings", "0") != "false"

        fun comparePositions(first: Int, second: Int): Int = first.compareTo(second)

        fun compareStrings(first: String, second: String): Int = first.compareTo(second)

        fun getThemeMode(): AmsGlobals.ThemeMode = AmsGlobals.themeMode

        /** A solid colour model of one hex colour and its opacity ("1" is opaque). */
        fun defaultColorModel(color: String, opacity: String): AmsColorModel = AmsColorModel().apply {
            // An opacity that is not a number gives 1.
            colors = listOf(ColorItem().also { it.color = color; it.opacity = opacity.toFloatOrNull() ?: 1f })
        }
    }
}
