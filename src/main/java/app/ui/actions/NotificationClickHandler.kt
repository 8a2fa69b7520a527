package app.ui.actions

import com.obvomex.custom.network.models.NotificationHandler
import com.obvomex.custom.ui.activities.HomeActivity
import com.google.gson.Gson
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener

import config.AppConfig as DebugLog

/** OneSignal notification-click listener that hands the notification's data to [HomeActivity]. */
internal class NotificationClickHandler(
    private val activity: HomeActivity
) : INotificationClickListener {
    /**
     * The notification's extra data is turned into JSON text and then parsed into
     * NotificationHandler; a malformed payload makes Gson throw here, and no data at all hands
     * nothing on.
     */
    override fun onClick(event: INotificationClickEvent) {
        val data = Gson().fromJson(
            event.notification.additionalData.toString(),
            NotificationHandler::class.java
        ) ?: return
        DebugLog.log("DataFromNotification", data.toString())
        activity.handleNotification(data)
    }
}
