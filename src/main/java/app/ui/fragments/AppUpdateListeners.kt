package app.ui.fragments

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.obvomex.custom.network.response.settingsResponse.AppMonetizationData
import com.obvomex.custom.network.response.settingsResponse.SettingsResponse

/** Starts the forced (immediate) update when the store has one; otherwise the start goes on to the ads. */
class AppUpdateLauncher(
    private val appUpdateManager: AppUpdateManager,
    private val fragment: SplashFragment
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        // Both checks are needed, since an update may be available yet not allowed as immediate.
        // Then the splash carries on to the ads instead.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        ) {
            // The result comes back through the fragment's updateLauncher, and no ads are shown
            // from here on this path.
            appUpdateManager.startUpdateFlowForResult(
                info, fragment.updateLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            )
        } else {
            fragment.showAppOpenAds()
        }
    }
}

/** Picks up an immediate update that was started and then left. */
class UpdateResumeListener(
    private val appUpdateManager: AppUpdateManager,
    private val fragment: SplashFragment
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        // Only an immediate update this app started and left unfinished is resumed. Any other
        // state does nothing here, not even the ads.
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            appUpdateManager.startUpdateFlowForResult(
                info, fragment.updateLauncher, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            )
        }
    }
}

/** After an app-open ad: the next active ad, or home after the last one. */
class ShowAdAction(
    private val index: Int,
    private val settings: SettingsResponse,
    private val fragment: SplashFragment,
    private val ads: List<AppMonetizationData>
) : () -> Unit {
    override fun invoke() {
        // index + 1 is the next ad. With 3 ads, after index 2 home opens.
        if (index + 1 < ads.size) {
            fragment.showAdAt(index + 1, ads, settings)
        } else {
            fragment.showHomeFragment()
        }
    }
}
