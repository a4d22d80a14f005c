@file:JvmName("NotificationReceiverKt")

package com.alravik.android.news.features.notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.alravik.android.utils.StringTags
import com.alravik.android.utils.addMainThreadTask

import java.util.UUID

//
// Getters
//

fun createNotificationCancelledIntent(context: Context, notificationId: Int): Intent {
    // The delete action lets the receiver handle this intent as a dismissal when no target or
    // article extras are present.
    val receivedIntent = Intent(context.applicationContext, NotificationReceiver::class.java)
    receivedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    receivedIntent.action = Intent.ACTION_DELETE
    receivedIntent.putExtra(StringTags.ALERT_CANCEL, true)
    receivedIntent.putExtra(StringTags.ALERT_NOTIFICATION_ID, notificationId)
    return receivedIntent
}

/**
 * Builds the receiver intent that carries the UA bundle along with the target intent, so the open can be
 * reported to UA analytics before the target intent is handled.
 */
fun getPushAlertIndirectUAIntent(context: Context, targetIntent: PendingIntent, uaBundle: Bundle, isDelete: Boolean, notificationId: Int): Intent {

    // The UA bundle and target travel together so the receiver's first branch reports the open
    // through UA before starting the target.
    return Intent(context, NotificationReceiver::class.java)
        .putExtra(StringTags.ALERT_UA_BUNDLE, uaBundle)
        .putExtra(StringTags.ALERT_TARGET_INTENT, targetIntent)
        .putExtra(StringTags.ALERT_ACTION_IS_DELETE, isDelete)
        .putExtra(StringTags.ALERT_NOTIFICATION_ID, notificationId)
        // Unique category so this intent doesn't replace another intent's extras
        .addCategory(UUID.randomUUID().toString())
}

/**
 * Wraps the target intent in a broadcast to the NotificationReceiver.
 */
fun getIndirectIntent(context: Context, targetIntent: PendingIntent, notificationId: Int): PendingIntent {

    // No UA bundle is attached, so the receiver takes the plain alert branch and sends the target
    // directly.
    val intent = Intent(context, NotificationReceiver::class.java)
        .putExtra(StringTags.ALERT_TARGET_INTENT, targetIntent)
        .putExtra(StringTags.ALERT_NOTIFICATION_ID, notificationId)
        // Unique category so this intent doesn't replace another intent's extras
        .addCategory(UUID.randomUUID().toString())

    // With request code 0 on every call, only the random category keeps two alerts' PendingIntents
    // distinct; without it the second would reuse the first's extras.
    return PendingIntent.getBroadcast(context, 0, intent,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
    )
}

//
// Utility
//

// Wraps the intent for UA analytics and starts it once Airship is initialized
fun sendIntentAfterInitialization(context: Context, contentIntent: PendingIntent, isDelete: Boolean, uaBundle: Bundle, notificationId: Int) {

    // The wrapped intent is started with startActivity, either now or from the queue after Airship
    // setup.
    broadcastAfterAirshipInitialization(
        context,
        NotificationView.wrapIntentForUrbanAirshipAnalytics(context, contentIntent, isDelete, uaBundle, notificationId)
    )
}

// Sends the intent from the main thread
fun sendIntentAfterInitialization(contentIntent: PendingIntent) {
    addMainThreadTask {
        try {
            contentIntent.send()
        }
        catch (e: PendingIntent.CanceledException) {
            // The intent was already cancelled; nothing to send
        }
    }
}
