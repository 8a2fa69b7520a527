// Stand-in for the Google Mobile Ads app-open ad (see AdsStandIn.kt): loading never yields an ad.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

abstract class AppOpenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    abstract fun show(activity: Activity)

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        /** The no-fill error code of the real SDK. */
        private const val ERROR_CODE_NO_FILL = 3

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) {
            // Fails on the calling thread, while the SDK answers later.
            callback.onAdFailedToLoad(LoadAdError(ERROR_CODE_NO_FILL, "No ad to show for $adUnitId"))
        }
    }
}
