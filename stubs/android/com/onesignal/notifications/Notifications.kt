// Stand-in for OneSignal's notifications (see com/onesignal/OneSignal.kt).
package com.onesignal.notifications

import org.json.JSONObject

interface INotification {
    val additionalData: JSONObject?
}

interface INotificationClickEvent {
    val notification: INotification
}

fun interface INotificationClickListener {
    fun onClick(event: INotificationClickEvent)
}

class NotificationsManager {
    private val clickListeners = mutableListOf<INotificationClickListener>()

    /**
     * Returns false at once without asking the user, unlike OneSignal, which prompts for
     * permission and returns whether it was granted.
     */
    suspend fun requestPermission(fallbackToSettings: Boolean): Boolean = false

    fun addClickListener(listener: INotificationClickListener) {
        clickListeners += listener
    }

    fun removeClickListener(listener: INotificationClickListener) {
        clickListeners -= listener
    }

    /** The tray's tap on a notification that carries [data]: every click listener hears it. */
    fun click(data: JSONObject?) {
        val event = object : INotificationClickEvent {
            override val notification = object : INotification {
                override val additionalData = data
            }
        }
        clickListeners.toList().forEach { it.onClick(event) }
    }
}
