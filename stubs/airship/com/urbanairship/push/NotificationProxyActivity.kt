// Stand-in for the Airship SDK (com.urbanairship.android), which no registry here serves: the
// screenless activity a notification's tap or dismissal passes through; it tells the notification
// listener (opened or dismissed) and then sends the notification's own content or delete intent.
package com.urbanairship.push

import android.app.Activity
import android.app.PendingIntent
import android.os.Bundle
import com.urbanairship.UAirship

class NotificationProxyActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.getBundleExtra(EXTRA_PUSH_MESSAGE_BUNDLE) ?: Bundle()
        val info = NotificationInfo(PushMessage(bundle), intent.getIntExtra(NOTIFICATION_ID, 0), null)
        val listener = UAirship.shared().pushManager.getNotificationListener()
        val target: PendingIntent?
        if (intent.action == ACTION_NOTIFICATION_DISMISSED) {
            listener?.onNotificationDismissed(info)
            target = intent.getParcelableExtra(EXTRA_NOTIFICATION_DELETE_INTENT)
        } else {
            val handled = listener?.onNotificationOpened(info) ?: false
            target = if (handled) null else intent.getParcelableExtra(EXTRA_NOTIFICATION_CONTENT_INTENT)
        }
        try {
            target?.send()
        } catch (e: PendingIntent.CanceledException) {
            // the notification's intent was cancelled: nothing to open
        }
        finish()
    }

    companion object {
        const val ACTION_NOTIFICATION_RESPONSE = "com.urbanairship.push.ACTION_NOTIFICATION_RESPONSE"
        const val ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.ACTION_NOTIFICATION_DISMISSED"
        const val EXTRA_PUSH_MESSAGE_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE"
        const val NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID"
        const val EXTRA_NOTIFICATION_CONTENT_INTENT = "com.urbanairship.push.EXTRA_NOTIFICATION_CONTENT_INTENT"
        const val EXTRA_NOTIFICATION_DELETE_INTENT = "com.urbanairship.push.EXTRA_NOTIFICATION_DELETE_INTENT"
    }
}
