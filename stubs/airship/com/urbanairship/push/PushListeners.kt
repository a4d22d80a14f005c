// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: the
// listeners of pushes, push tokens and notifications, and what they are told.
package com.urbanairship.push

interface PushListener {
    fun onPushReceived(message: PushMessage, notificationPosted: Boolean)
}

interface PushTokenListener {
    fun onPushTokenUpdated(token: String)
}

interface NotificationListener {
    fun onNotificationPosted(notificationInfo: NotificationInfo)
    fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean
    fun onNotificationForegroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo): Boolean
    fun onNotificationBackgroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo)
    fun onNotificationDismissed(notificationInfo: NotificationInfo)
}

class NotificationInfo(val message: PushMessage, val notificationId: Int, val notificationTag: String?)

class NotificationActionButtonInfo(val buttonId: String, val isForeground: Boolean)
