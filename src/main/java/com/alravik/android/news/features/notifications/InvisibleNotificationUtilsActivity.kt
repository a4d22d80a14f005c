/*
 * Routes a notification's Save tap through an invisible activity. createSaveArticleIntent packs
 * the story, alert text, alert id, topic flag and notification id into an intent. onCreate
 * forwards them as a broadcast and finishes at once.
 */
package com.alravik.android.news.features.notifications

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alravik.android.utils.StringTags

/**
 * A notification's Save action where it opens an activity (before Android M): hands the save to
 * NotificationReceiver and closes, showing nothing.
 */
class InvisibleNotificationUtilsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // putExtras copies every extra of the launching intent, so the receiver reads the keys
        // createSaveArticleIntent set.
        sendBroadcast(Intent(this, NotificationReceiver::class.java).putExtras(intent))
        finish()
    }
}

/**
 * FLAG_ACTIVITY_NEW_TASK allows the start from a non-activity context.
 */
fun createSaveArticleIntent(context: Context, contentId: String, pushMessageAlert: String?, alertId: String?,
                            isTopicsType: Boolean, requestCode: Int): Intent =
    Intent(context, InvisibleNotificationUtilsActivity::class.java)
        .putExtra(StringTags.ALERT_NOTIFICATION_ID, requestCode)
        .putExtra(StringTags.ARTICLE_ID, contentId)
        .putExtra("com.urbanairship.push.ALERT", pushMessageAlert)
        .putExtra(StringTags.ALERT_ID, alertId)
        .putExtra(StringTags.ALERT_IS_TOPICS_TYPE, isTopicsType)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
