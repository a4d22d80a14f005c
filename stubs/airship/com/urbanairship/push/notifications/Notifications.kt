// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: the
// notification provider the push manager asks for a push's notification, its arguments (the
// message, channel, tag and id) and its result.
package com.urbanairship.push.notifications

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.push.PushMessage

/** By default a notification of the push's alert on the options' channel, with no tag and id 0. */
open class AirshipNotificationProvider(context: Context, private val configOptions: AirshipConfigOptions?) {

    open fun onCreateNotificationArguments(context: Context, message: PushMessage): NotificationArguments =
        NotificationArguments.newBuilder(message)
            .setNotificationChannelId(configOptions?.notificationChannel ?: "com.urbanairship.default")
            .setNotificationId(message.notificationTag, 0)
            .build()

    open fun onCreateNotification(context: Context, arguments: NotificationArguments): NotificationResult =
        NotificationResult.notification(
            NotificationCompat.Builder(context, arguments.notificationChannelId)
                .setContentText(arguments.message.alert)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .build())

    open fun onNotificationCreated(context: Context, notification: Notification, arguments: NotificationArguments) {}
}

class NotificationArguments private constructor(
    val message: PushMessage,
    val notificationChannelId: String,
    val notificationTag: String?,
    val notificationId: Int
) {
    class Builder internal constructor(private val message: PushMessage) {
        private var channelId = "com.urbanairship.default"
        private var tag: String? = null
        private var id = 0

        fun setNotificationChannelId(channelId: String) = apply { this.channelId = channelId }
        fun setNotificationId(tag: String?, id: Int) = apply { this.tag = tag; this.id = id }
        fun build() = NotificationArguments(message, channelId, tag, id)
    }

    companion object {
        @JvmStatic
        fun newBuilder(message: PushMessage) = Builder(message)
    }
}

/** A notification to post, or none. */
class NotificationResult private constructor(val notification: Notification?) {
    companion object {
        @JvmStatic
        fun notification(notification: Notification) = NotificationResult(notification)

        /** Nothing is posted for the push. */
        @JvmStatic
        fun cancel() = NotificationResult(null)
    }
}
