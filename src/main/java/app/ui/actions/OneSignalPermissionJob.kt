package app.ui.actions

import com.onesignal.OneSignal

/** Requests the location permission, then the notification permission, through OneSignal. */
internal class OneSignalPermissionJob {
    suspend fun run() {
        val location = OneSignal.Location
        // Location is asked for first, so notification permission is only requested after that
        // call returns.
        location.requestPermission()
        val notifications = OneSignal.Notifications
        notifications.requestPermission(true)
    }
}
