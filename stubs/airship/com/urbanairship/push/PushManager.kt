// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: the push
// settings held in memory (push and user notifications switches, quiet time), the app's notification
// provider and listeners. Its push service is a host these machines lack: a run or a test hands it
// a push message through deliver(), which it passes on as the SDK would.
package com.urbanairship.push

import android.app.NotificationManager
import android.content.Context
import com.urbanairship.UAirship
import com.urbanairship.push.notifications.AirshipNotificationProvider
import java.util.Date

class PushManager {
    var isPushEnabled = true
    var isUserNotificationsEnabled = false
    /**
     * Quiet time never changes what deliver() posts here, unlike the SDK, which silences
     * notifications during quiet time.
     */
    var isQuietTimeEnabled = false
    var notificationProvider: AirshipNotificationProvider? = null

    private var quietTime: Array<Date?>? = null
    private val pushListeners = mutableListOf<PushListener>()
    private val tokenListeners = mutableListOf<PushTokenListener>()
    private var notificationListener: NotificationListener? = null

    /** The quiet time's start and end, or null when none was set. */
    val quietTimeInterval: Array<Date?>?
        get() = quietTime?.copyOf()

    fun setQuietTimeInterval(startTime: Date, endTime: Date) {
        quietTime = arrayOf(startTime, endTime)
    }

    fun addPushListener(listener: PushListener) {
        pushListeners.add(listener)
    }

    fun addPushTokenListener(listener: PushTokenListener) {
        tokenListeners.add(listener)
    }

    fun setNotificationListener(listener: NotificationListener?) {
        notificationListener = listener
    }

    fun getNotificationListener(): NotificationListener? = notificationListener

    /**
     * A push arrives: with push and user notifications on, the provider builds its notification,
     * which is posted under the arguments' tag and id (as the system does, one with no small icon
     * is refused); then the push listeners hear of it.
     */
    fun deliver(message: PushMessage) {
        val context: Context = UAirship.getApplicationContext()
        var posted = false
        val provider = notificationProvider
        if (isPushEnabled && isUserNotificationsEnabled && provider != null) {
            val arguments = provider.onCreateNotificationArguments(context, message)
            val notification = provider.onCreateNotification(context, arguments).notification
            if (notification?.smallIcon != null) {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.notify(arguments.notificationTag, arguments.notificationId, notification)
                provider.onNotificationCreated(context, notification, arguments)
                posted = true
                notificationListener?.onNotificationPosted(
                    NotificationInfo(message, arguments.notificationId, arguments.notificationTag))
            }
        }
        pushListeners.toList().forEach { it.onPushReceived(message, posted) }
    }
}
