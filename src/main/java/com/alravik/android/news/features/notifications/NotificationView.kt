/*
 * Builds and posts rich notifications for three kinds of alert: article content, followed-topic
 * matches and crosswords. It also takes them down again when one is dismissed. display picks a
 * path by the DisplayOptions subtype. The content and topic paths share initNotificationBuilder,
 * fill an expanded RemoteViews layout, attach click, delete and action PendingIntents, and post
 * through NotificationManager. Only after posting do they start a Glide load that pushes the image
 * into the notification already shown. The topic alert always uses notification id 42 and the
 * fixed request codes 42, 43, 44 and 46. notificationDismissed depends on those same numbers to
 * find and cancel the matching PendingIntents.
 */
package com.alravik.android.news.features.notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.NotificationTarget
import com.bumptech.glide.request.transition.Transition
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R
import com.alravik.android.news.features.base.ActivityShare
import com.alravik.android.news.features.base.utils.CrashContext
import com.alravik.android.news.features.base.utils.SharingUtility
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.StringTags
import com.urbanairship.push.NotificationProxyActivity
import java.util.UUID

/**
 * All behaviour sits in the companion object, so callers never create an instance and the class
 * holds no instance state.
 */
class NotificationView {

    companion object {

        /**
         * Ids of content notifications, shared by every caller. notificationDismissed removes an
         * id here whenever a notification other than the topic alert (id 42) is dismissed.
         */
        val activeContentNotifications = HashSet<Int>()

        @JvmStatic
        fun notificationDismissed(context: Context, notificationId: Int) {
            // 42 is the topic alert notification; 43, 46 and 44 are its My Topics and Manage Topics request codes
            if (notificationId == 42) {
                // Only the topic alert resets CurrentTopicNotification. Content notifications skip
                // this and only leave the id set.
                CurrentTopicNotification.reset(context)

                // A lookup finds an existing PendingIntent only when its action, data, component
                // and categories match the given intent and the request code is the same. Extras
                // are not compared, so a bare intent for the receiver class is enough.
                cancelPendingIntent(context, 43, Intent(context, ActivityPushAlertReceiver::class.java))
                cancelPendingIntent(context, 46, Intent(context, ActivityPushAlertReceiver::class.java))
                cancelPendingIntent(context, 44, Intent(context, ActivityPushAlertReceiver::class.java))
            } else {
                activeContentNotifications.remove(notificationId)
            }
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Removes the notification from the tray. For an id that is no longer shown this has
            // no effect.
            manager.cancel(notificationId)

            // Content, share and other per-notification intents use the notification id as their
            // request code, so each receiver class is tried with that same number.
            cancelPendingIntent(context, notificationId, Intent(context, ActivityPushAlertReceiver::class.java))
            cancelPendingIntent(context, notificationId, Intent(context, ActivityShare::class.java))
            cancelPendingIntent(context, notificationId, Intent(context, InvisibleNotificationUtilsActivity::class.java))

        }

        /**
         * FLAG_NO_CREATE makes getActivity return null instead of registering a new PendingIntent,
         * so a lookup never leaves one behind. When nothing matches, the safe call skips cancel.
         * FLAG_IMMUTABLE is added only from API 23, the first level that defines it.
         */
        private fun cancelPendingIntent(context: Context, requestCode: Int, cancelIntent: Intent) {
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_NO_CREATE
            }
            val pendingIntent = PendingIntent.getActivity(context, requestCode, cancelIntent, flags)
            pendingIntent?.cancel()
        }

        fun display(context: Context, options: DisplayOptions) {
            when (options) {
                is DisplayOptions.FollowTopics -> showFollowTopics(context, options)
                is DisplayOptions.ContentDisplayOptions -> showContent(context, options)
                is DisplayOptions.CrosswordDisplayOptions -> showCrossword(context, options)
            }

        }

        /**
         * Shared builder setup for content and topic alerts. On Android 8 and later the
         * notification shows only if the "com.urbanairship.default" channel is registered.
         * onlyAlertOnce matters because the Glide target re-posts the same notification once the
         * image arrives. With it set, that second post updates the notification without sounding
         * or vibrating again.
         */
        private fun initNotificationBuilder (context: Context, onlyAlertOnce: Boolean, contentTitle: String?, contentText: String?): NotificationCompat.Builder {
            val notificationBuilder = NotificationCompat.Builder(context, "com.urbanairship.default")
                    .setColor(ContextCompat.getColor(context, R.color.navigation_news_color))
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(onlyAlertOnce)
                    .setStyle(NotificationCompat.DecoratedCustomViewStyle())

            // From Android N the monochrome notification icon serves as the small icon. Older
            // versions use the app icon as the small icon and decode the notification icon into a
            // large-icon bitmap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationBuilder
                        .setSmallIcon(R.drawable.notification_icon)
            } else {
                notificationBuilder
                        .setSmallIcon(R.drawable.icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.notification_icon))
            }

            notificationBuilder
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
            return notificationBuilder
        }

        /**
         * Content alert path: builder, then expanded layout, then click and delete intents, then
         * share and save actions, then notify, then the asynchronous image load. The notification
         * id is used throughout as the request code, so intents for different content alerts do
         * not replace one another.
         */
        private fun showContent(context: Context, options: DisplayOptions.ContentDisplayOptions) {
            val notificationBuilder = initNotificationBuilder(context, true, options.contentTitle(), options.contentText())
            val remoteView = RemoteViews(context.packageName, options.bigLayout)

            // The hat view is made visible only when a hat is supplied. Otherwise it keeps
            // whatever visibility the layout gives it.
            options.hat?.let {
                remoteView.setViewVisibility(R.id.notif_hat, View.VISIBLE)
                remoteView.setTextViewText(R.id.notif_hat, it)
            }

            remoteView.setTextViewText(R.id.notif_headline, options.contentTitle())
            remoteView.setTextViewText(R.id.notif_text, options.contentText())
            // icon() yields a drawable resource id. When it is non-null, both the gradient overlay
            // and the type icon are shown.
            options.icon()?.let {
                remoteView.setViewVisibility(R.id.gradient, View.VISIBLE)
                remoteView.setImageViewResource(R.id.type_icon, it)
                remoteView.setViewVisibility(R.id.type_icon, View.VISIBLE)
            }
            notificationBuilder.setCustomBigContentView(remoteView)

            // alertTopicTag is passed as null here, so the content intent's topic flag
            // (alertTopicTag != null) is false. The segment is read from the push bundle's
            // "segment" key and is null when there is no bundle or no such key.
            val indirectIntent = createContentPendingIntent(context,
                    options.notificationId,
                    options.contentId,
                    options.headline,
                    options.alertId,
                    options.description,
                    null,
                    options.associatedUrl,
                    options.category,
                    options.uaBundle?.get("segment")?.toString(),
                    options.deepLinkUrl
            )
            notificationBuilder.setContentIntent(
                    wrapIntentForUrbanAirship(
                            context, indirectIntent,
                            false,
                            options.uaBundle,
                            options.notificationId))

            // A delete intent is attached only when the alert names a content id, so alerts that
            // carry only a URL have no dismiss broadcast. FLAG_CANCEL_CURRENT replaces any earlier
            // broadcast registered with the same notification id.
            if (options.contentId != null) {
                val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_CANCEL_CURRENT
                }
                // broadcast sent when the notification is dismissed
                val pendingIntent = PendingIntent.getBroadcast(
                        context,
                        options.notificationId,
                        createNotificationCancelledIntent(context, options.notificationId),
                        flags)
                // isDelete is true, so the wrapper treats this intent as a dismissal rather than a
                // click.
                val delete = wrapIntentForUrbanAirship(context, pendingIntent, true, options.uaBundle, options.notificationId)
                notificationBuilder.setDeleteIntent(delete)
            }

            options.content?.let {
                // A share action appears only when content is present and SharingUtility returns
                // an intent. Topic alerts pass isTopicsType true; here it is false.
                val shareIntent = createSharePendingIntent(context, it, options.headline, options.alertId, false, options.notificationId)
                shareIntent?.let { it1 ->
                    notificationBuilder.addAction(
                        R.drawable.ic_share_white,
                        context.getString(R.string.ua_notification_button_share), it1
                    )
                }

                // The save action is offered only to logged-in users. Any Throwable while building
                // it is printed, and the notification is still posted without the save button.
                if (SubscriptionManager.isLoggedIn(context)) {

                    try {
                        val saveIntent = createSaveArticlePendingIntent(context, it.id, options.headline, options.alertId, false, options.notificationId)
                        notificationBuilder.addAction(
                            R.drawable.ic_fave_off_white,
                            context.getString(R.string.ua_notification_button_save), saveIntent
                        )
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }

            // The notification must be built and posted before loadImage runs, because the Glide
            // target re-notifies with this same Notification object and id.
            val notification = notificationBuilder.build()
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.notify(options.notificationId, notification)

            // Without an image URL the image frame keeps the visibility the layout gives it.
            options.imageUrl?.let {
                // remote view gets notification, so it needs to be created before calling this.
                loadImage(
                    context,
                    it,
                    R.id.notif_image,
                    R.id.notif_image_frame,
                    remoteView,
                    notification,
                    options.notificationId
                )
            }

        }

        private fun showFollowTopics(context: Context, options: DisplayOptions.FollowTopics) {
            // Only the multi-topic state posts with onlyAlertOnce. In the other states the later
            // image update may alert a second time.
            val notificationBuilder = initNotificationBuilder(context, options.state === TopicNotificationState.MULTI_TOPIC, options.contentTitle, options.contentText)

            // Chooses the click target. MULTI_TOPIC opens My Topics with request code 43, because
            // showBackButton is false. SINGLE_TOPIC opens the first matching topic. Any other
            // state opens topicContentId, tagged with the first topic's id. Every state except
            // MULTI_TOPIC reads matchingTopics[0], so an empty list throws there.
            val indirectIntent:PendingIntent = when (options.state) {
                TopicNotificationState.MULTI_TOPIC -> createMyTopicsPendingIntent(context, options.alertId, options.contentId, options.headline, false)
                TopicNotificationState.SINGLE_TOPIC -> createTopicPendingIntent(context, options.alertId, options.headline, options.matchingTopics[0])
                else -> createContentPendingIntent(
                    context,
                    42,
                    options.topicContentId,
                    options.headline,
                    options.alertId,
                    options.description,
                    options.matchingTopics[0].id,
                    "",
                    "",
                    null,
                    null
                )
            }

            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT
            }
            // The dismiss broadcast uses the fixed topic id 42 for both the request code and the
            // notification id.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                42,
                createNotificationCancelledIntent(context, 42),
                flags
            )
            val delete = wrapIntentForUrbanAirship(context, pendingIntent, true, options.uaBundle, 42)

            // Unlike the content path, the hat is always made visible, and the headline comes from
            // options.headline rather than contentTitle.
            val remoteView = RemoteViews(context.packageName, options.bigLayout)
            remoteView.setViewVisibility(R.id.notif_hat, View.VISIBLE)
            remoteView.setTextViewText(R.id.notif_hat, options.hat)
            remoteView.setTextViewText(R.id.notif_headline, options.headline)
            remoteView.setTextViewText(R.id.notif_text, options.contentText)

            options.icon()?.let {
                remoteView.setViewVisibility(R.id.gradient, View.VISIBLE)
                remoteView.setImageViewResource(R.id.type_icon, it)
                remoteView.setViewVisibility(R.id.type_icon, View.VISIBLE)
            }
            notificationBuilder.setCustomBigContentView(remoteView)
            notificationBuilder.setContentIntent(wrapIntentForUrbanAirship(context, indirectIntent, false, options.uaBundle, 42))
            notificationBuilder.setDeleteIntent(wrapIntentForUrbanAirship(context, delete, true, options.uaBundle, 42))

            // With content attached, three actions are added: share (request code 42, flagged as a
            // topics alert), save, and My Topics with a back button (request code 46). Here the
            // save action is not limited to logged-in users.
            options.content?.let { content ->
                val shareIntent = createSharePendingIntent(context, content, options.headline, options.alertId, true, 42)
                shareIntent?.let { intent ->
                    notificationBuilder.addAction(
                        R.drawable.ic_share_white,
                        context.getString(R.string.ua_notification_button_share), intent
                    )
                }

                try {
                    notificationBuilder.addAction(
                        R.drawable.ic_fave_off_white,
                        context.getString(R.string.ua_notification_button_save),
                    createSaveArticlePendingIntent(context, content.id, options.headline, options.alertId, true, 42))
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                val myTopicsIntent = createMyTopicsPendingIntent(context, options.alertId, content.id, options.headline, true)
                val myTopics = wrapIntentForUrbanAirship(context, myTopicsIntent, false, options.uaBundle, 42)
                notificationBuilder.addAction(
                    R.drawable.ic_format_list_bulleted_white_24dp,
                    context.getString(R.string.my_topics_title), myTopics)
            }

            // Manage Topics is added whether or not content exists, always with request code 44.
            val manageTopicsIndirect = createManageTopicsPendingIntent(context, options.alertId, options.contentId, options.headline)
            val manageTopics = wrapIntentForUrbanAirship(context, manageTopicsIndirect, false, options.uaBundle, 42)
            notificationBuilder.addAction(
                R.drawable.ic_format_list_bulleted_white_24dp,
                context.getString(R.string.manage_topics_title), manageTopics)

            val notification = notificationBuilder.build()
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Because the id is always 42, a new topic alert replaces the one already in the tray
            // instead of stacking beside it.
            manager.notify(42, notification)

            options.imageUrl?.let { imageUrl ->
                loadImage(context, imageUrl, R.id.notif_image, R.id.notif_image_frame, remoteView, notification, 42)
            }
        }

        /**
         * Crossword alerts build their own builder, always with onlyAlertOnce. They attach no
         * delete intent and no actions, and load no image.
         */
        private fun showCrossword(context: Context, options: DisplayOptions.CrosswordDisplayOptions) {
            val notificationBuilder = NotificationCompat.Builder(context, "com.urbanairship.default")
                    .setColor(ContextCompat.getColor(context, R.color.navigation_news_color))
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setStyle(NotificationCompat.DecoratedCustomViewStyle())

            val remoteView = RemoteViews(context.packageName, options.bigLayout)
            remoteView.setTextViewText(R.id.notif_headline, options.title)
            remoteView.setTextViewText(R.id.notif_text, options.description)

            // Stays null if building the intent fails. The notification is then still posted, only
            // without a click action.
            var pendingIntent: PendingIntent? = null
            try {
                val intent = Intent(context.applicationContext, ActivityNavigation::class.java)
                intent.data = Uri.parse(options.deepLink)

                // FLAG_ACTIVITY_NEW_TASK is needed because this activity can be started from
                // outside any activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                    val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    } else {
                        PendingIntent.FLAG_CANCEL_CURRENT
                    }
                    pendingIntent = PendingIntent.getActivity(context, options.notificationId, intent, flags)
                } catch (e: ClassNotFoundException) {
                    // The failure is recorded as non-fatal instead of being rethrown, so the
                    // crossword notification is still shown.
                    CrashContext.recordCrosswordsNonFatalErorr(e)
                }

            notificationBuilder
                .setContentTitle(options.title)
                .setContentText(options.description)
            pendingIntent?.let {
                // The push bundle passed is null, so wrapIntentForUrbanAirship returns the intent
                // unchanged.
                notificationBuilder.setContentIntent(wrapIntentForUrbanAirship(context, it, false, null, options.notificationId))
            }
            notificationBuilder.setCustomBigContentView(remoteView)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon)
            } else {
                notificationBuilder
                        .setSmallIcon(R.drawable.icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.notification_icon))
            }

            val notification = notificationBuilder.build()
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.notify(options.notificationId, notification)
        }

        private fun createManageTopicsPendingIntent(
            context: Context,
            alertId: String?,
            contentId: String?,
            pushMessageAlert: String?
        ): PendingIntent {
            val shareIntent = ActivityPushAlertReceiver.getPushAlertManageTopicsIntent(context, alertId, contentId, pushMessageAlert)
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val flags = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                PendingIntent.FLAG_CANCEL_CURRENT
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            }
            // Request code 44 is fixed. notificationDismissed cancels it when the topic alert (42)
            // is dismissed.
            return PendingIntent.getActivity(context, 44, shareIntent, flags)
        }

        private fun createMyTopicsPendingIntent(
            context: Context,
            alertId: String?,
            contentId: String?,
            pushMessageAlert: String?,
            showBackButton: Boolean
        ): PendingIntent {
            val shareIntent = ActivityPushAlertReceiver.getPushAlertMyTopicsIntent(context, alertId, contentId, pushMessageAlert, showBackButton)
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_UPDATE_CURRENT keeps an existing PendingIntent under the same request code
                // and only replaces its extras. The other builders cancel and recreate theirs.
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            // The two request codes keep the My Topics click target (43) and the My Topics action
            // button (46) apart. For example, a multi-topic alert that also has content registers
            // both, and neither overwrites the other.
            var requestCode = 43
            if (showBackButton) {
                requestCode = 46
            }
            return PendingIntent.getActivity(context, requestCode, shareIntent, flags)
        }

        private fun createTopicPendingIntent(
            context: Context,
            alertId: String?,
            alertHeadline: String?,
            alertTopicTag: FollowedTopic
        ): PendingIntent {
            val intent: Intent = ActivityPushAlertReceiver.getPushAlertTopicIntent(
                context, alertId, alertHeadline, alertTopicTag.id,
                alertTopicTag.displayName
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val flags = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                PendingIntent.FLAG_CANCEL_CURRENT
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            }
            // The topic screen shares request code 42 with the topic alert's other content-click
            // intent. Under FLAG_CANCEL_CURRENT, the newest of these wins.
            return PendingIntent.getActivity(context, 42, intent, flags)
        }

        private fun loadImage(context: Context, imageUrl: String, targetImageResource: Int, imageContainerResource: Int, remoteViews: RemoteViews, notification: Notification, notificationId: Int) {
            // NotificationTarget puts the bitmap into the RemoteViews and re-notifies under
            // notificationId. The frame is made visible first so that the same update shows it.
            val target = object : NotificationTarget(context, targetImageResource, remoteViews, notification, notificationId) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // show the image frame once the image has arrived
                    remoteViews.setViewVisibility(imageContainerResource, View.VISIBLE)
                    super.onResourceReady(resource, transition)
                }
            }

            // Using the application context ties the request to the application lifecycle rather
            // than to an activity that might finish before the image arrives.
            Glide.with(context.applicationContext)
                    .asBitmap()
                    .load(imageUrl)
                    .into(target)
        }

        private fun createContentPendingIntent(context: Context, requestCode: Int, contentId: String?, alertHeadline: String?, alertId: String?, alertDescription: String?, alertTopicTag: String?, associatedUrl: String?, category: String?, segment: String?, deepLinkUrl: String?): PendingIntent {
            // A URL-based intent is used only when there is no content id and at least one URL is
            // given. For example, contentId null with deepLinkUrl set gives the URL intent;
            // contentId "abc" with a URL still opens the content. If the id and both URLs are all
            // null, the content intent is built with a null id.
            val intent: Intent = if (contentId == null && (associatedUrl != null || deepLinkUrl != null)) {
                ActivityPushAlertReceiver.getPushAlertAssociatedUrlIntent(context, requestCode, null, alertHeadline, alertId, alertDescription, alertTopicTag, false, associatedUrl, category, segment, deepLinkUrl)
            } else {
                ActivityPushAlertReceiver.getPushAlertContentIntent(context, requestCode, contentId, alertHeadline, alertId, alertDescription, alertTopicTag, alertTopicTag != null, category)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val flags = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                PendingIntent.FLAG_CANCEL_CURRENT
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            }
            return PendingIntent.getActivity(context, requestCode, intent, flags)
        }

        /**
         * Returns null when content is null or SharingUtility cannot build a share intent. Callers
         * then skip the share action.
         */
        private fun createSharePendingIntent(context: Context, content: Content?, pushMessageAlert: String?, alertId: String?, isTopicsType: Boolean, requestCode: Int): PendingIntent? {
            if (content != null) {
                val shareIntent = SharingUtility.createShareContentIntent(context, content, ActivityShare.ShareFrom.PUSH_ALERT)
                if (shareIntent != null) {
                    shareIntent.putExtra("com.urbanairship.push.ALERT", pushMessageAlert)
                    shareIntent.putExtra(StringTags.ALERT_ID, alertId)
                    shareIntent.putExtra(StringTags.ALERT_IS_TOPICS_TYPE, isTopicsType)
                    // The notification id travels as an extra, so the receiving screen can tell
                    // which notification the share came from.
                    shareIntent.putExtra(StringTags.ALERT_NOTIFICATION_ID, requestCode)

                    val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    } else {
                        PendingIntent.FLAG_CANCEL_CURRENT
                    }
                    return PendingIntent.getActivity(context, requestCode, shareIntent, flags)
                }
            }
            return null
        }

        private fun createSaveArticlePendingIntent(context: Context, contentId: String,
                                                   pushMessageAlert: String?, alertId: String?,
                                                   isTopicsType: Boolean, requestCode: Int): PendingIntent {

            val saveIntent = createSaveArticleIntent(context, contentId, pushMessageAlert, alertId, isTopicsType, requestCode)

            // From API 23 the save action is a broadcast to NotificationReceiver carrying the
            // article and alert extras. Before that, it is an activity PendingIntent passed
            // through getIndirectIntent.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val receiverIntent =  Intent(context, NotificationReceiver::class.java)
                        .putExtra(StringTags.ALERT_NOTIFICATION_ID, requestCode)
                        .putExtra(StringTags.ARTICLE_ID, contentId)
                        .putExtra("com.urbanairship.push.ALERT", pushMessageAlert)
                        .putExtra(StringTags.ALERT_ID, alertId)
                        .putExtra(StringTags.ALERT_IS_TOPICS_TYPE, isTopicsType)
                        .addCategory(UUID.randomUUID().toString())

                PendingIntent.getBroadcast(context, 0, receiverIntent, PendingIntent.FLAG_IMMUTABLE)
            } else {
                val activityPending = PendingIntent.getActivity(context, requestCode, saveIntent, PendingIntent.FLAG_CANCEL_CURRENT)
                getIndirectIntent(context, activityPending, requestCode)
            }
        }

        private fun wrapIntentForUrbanAirship(context: Context, contentIntent: PendingIntent, isDelete: Boolean, uaBundle: Bundle?, notificationId: Int): PendingIntent {
            // The intent is returned unchanged when there is no push bundle, or on Android 12 (S)
            // and later. Only older devices with a bundle get the extra broadcast hop.
            return if ((uaBundle == null) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contentIntent
            }
            else {
                PendingIntent.getBroadcast(
                        context,
                        0,
                        getPushAlertIndirectUAIntent(context, contentIntent, uaBundle, isDelete, notificationId),
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
                )
            }
        }

        /**
         * Returns a plain Intent, not a PendingIntent, aimed at the push library's
         * NotificationProxyActivity. It carries the push bundle, the notification id and the
         * wrapped intent. isDelete selects both the action and the extra key: for example, true
         * gives ACTION_NOTIFICATION_DISMISSED with EXTRA_NOTIFICATION_DELETE_INTENT.
         */
        fun wrapIntentForUrbanAirshipAnalytics(context: Context, contentIntent: PendingIntent, isDelete: Boolean, uaBundle: Bundle, notificationId: Int): Intent {

            val intentAction = if (isDelete) "com.urbanairship.push.ACTION_NOTIFICATION_DISMISSED" else "com.urbanairship.push.ACTION_NOTIFICATION_RESPONSE"
            val extra = if (isDelete) "com.urbanairship.push.EXTRA_NOTIFICATION_DELETE_INTENT" else "com.urbanairship.push.EXTRA_NOTIFICATION_CONTENT_INTENT"

            // The random category keeps each intent built here distinct from the others for
            // PendingIntent matching. FLAG_ACTIVITY_NEW_TASK allows the activity to start from a
            // non-activity context.
            val intent = Intent(context, NotificationProxyActivity::class.java)
                    .setAction(intentAction)
                    .addCategory(UUID.randomUUID().toString())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE", uaBundle)
                    .putExtra("com.urbanairship.push.NOTIFICATION_ID", notificationId)
                    .putExtra(extra, contentIntent)
            return intent

        }
    }
}
