/*
 * Handles notification broadcasts by reading extras and running the first matching case of a when,
 * checked in a fixed order. An intent with both a UA bundle and a target PendingIntent is wrapped
 * for UA analytics and broadcast. One with an article id saves the article, tracks a "save" action
 * and dismisses the notification. One with only a target PendingIntent is sent on the main thread,
 * and a delete action only dismisses. An intent that matches no case does nothing.
 */
package com.alravik.android.news.features.notifications

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.Log

import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.utils.StringTags

/**
 * Receives notification interactions (opens, saves and dismissals) and forwards them.
 */
class NotificationReceiver : BroadcastReceiver() {
    private val TAG = NotificationReceiver::class.java.canonicalName

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "NotificationReceiver.onReceive()")

        // Read as a plain Parcelable and cast with as?, so a missing or non-PendingIntent extra
        // gives null and the target-intent cases are skipped.
        val indirectIntent = intent.getParcelableExtra<Parcelable>(StringTags.ALERT_TARGET_INTENT) as? PendingIntent
        Log.d(TAG, (indirectIntent != null).toString())
        val uaBundle = intent.getBundleExtra(StringTags.ALERT_UA_BUNDLE)
        val articleId = intent.getStringExtra(StringTags.ARTICLE_ID)

        when {
            // Indirect UA Intents
            (uaBundle != null && indirectIntent != null) -> {
                // A missing delete flag or notification id falls back to false or 0.
                sendIntentAfterInitialization(context,
                    indirectIntent,
                    intent.getBooleanExtra(StringTags.ALERT_ACTION_IS_DELETE, false),
                    uaBundle,
                    intent.getIntExtra(StringTags.ALERT_NOTIFICATION_ID, 0)
                )
            }
            // Save article
            (articleId != null) -> {
                // Both are set up before this case makes its SavedContent calls.
                PreferencesManager.init(context)
                SavedContent.onAppStartUp(context)
                val alertTitle = intent.getStringExtra("com.urbanairship.push.ALERT") ?: ""
                val isTopicsTypeAlert = intent.getBooleanExtra(StringTags.ALERT_IS_TOPICS_TYPE, false)
                val alertId = intent.getStringExtra(StringTags.ALERT_ID) ?: ""

                AnalyticsUtility.trackPushAlertAction(
                    alertId,
                    articleId, alertTitle, isTopicsTypeAlert,
                    "save",
                    context.applicationContext, ""
                )

                // Without space the article is not saved, yet the save has already been tracked
                // and the notification is still dismissed.
                if (SavedContent.isSavedArticlesSpaceAvailable(context.applicationContext)) {
                    SavedContent.put(articleId)
                }
                val notificationId =
                    intent.getIntExtra(StringTags.ALERT_NOTIFICATION_ID, 0)
                NotificationView.notificationDismissed(
                    context,
                    notificationId
                )
            }
            // Local or Push Alert
            (indirectIntent != null) -> {
                sendIntentAfterInitialization(indirectIntent)
            }
            // Notification Disposed
            (intent.action == Intent.ACTION_DELETE) -> {
                val notificationId =
                    intent.getIntExtra(StringTags.ALERT_NOTIFICATION_ID, 0)
                NotificationView.notificationDismissed(
                    context,
                    notificationId
                )
            }
        }
    }
}
