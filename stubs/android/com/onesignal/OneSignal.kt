// Stand-in for the OneSignal push SDK, which is not served here (a push service is not rebuilt; see
// README): no push reaches this device and no permission is granted. A tap on a notification in the
// tray reaches the registered click listeners through Notifications.click.
package com.onesignal

import com.onesignal.notifications.NotificationsManager

object OneSignal {
    val Location = LocationManager()
    val Notifications = NotificationsManager()

    class LocationManager {
        suspend fun requestPermission(): Boolean = false
    }
}
