/*
 * Models the three kinds of notification content as a sealed hierarchy, so a when over
 * DisplayOptions can cover every case: a story, the merged topic alert or the crossword. Each
 * subclass carries its expanded layout in bigLayout. The story and topic kinds reach the shared
 * icon lookup through their own no-argument icon().
 */
package com.alravik.android.news.features.notifications

import android.os.Bundle
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.news.R

/** What NotificationView shows for a push: a story, the topic alert or the crossword. */
sealed class DisplayOptions {

    /** The story's type icon (video or gallery), or null for other stories. */
    fun icon(content: Content?): Int? = when (content?.contentType) {
        // All three video kinds share one icon. A null content gives a null contentType, which
        // falls to else, so there is no icon.
        Content.ContentType.VIDEO, Content.ContentType.VIDEO_PLAYLIST, Content.ContentType.VRVIDEO -> R.drawable.notification_type_video
        Content.ContentType.PHOTOS -> R.drawable.notification_type_gallery
        else -> null
    }

    class ContentDisplayOptions(
        val notificationId: Int,
        val contentId: String?,
        val headline: String?,
        val alertId: String?,
        val description: String?,
        val associatedUrl: String?,
        val category: String?,
        val deepLinkUrl: String?,
        val hat: String?,
        val imageUrl: String?,
        val uaBundle: Bundle?,
        val content: Content?
    ) : DisplayOptions() {
        /**
         * Story and topic alerts share this expanded layout; only the crossword uses another.
         */
        val bigLayout = R.layout.notification_alert

        /**
         * Title and text come from the push's headline and description, not from the loaded
         * content.
         */
        fun contentTitle(): String? = headline
        fun contentText(): String? = description
        fun icon(): Int? = icon(content)
    }

    /**
     * OptionsBuilder fills both contentId and topicContentId from the latest alert's story, so the
     * two hold the same value.
     */
    class FollowTopics(
        val state: TopicNotificationState,
        val contentTitle: String?,
        val contentText: String?,
        val hat: String?,
        val headline: String?,
        val alertId: String?,
        val description: String?,
        /** The latest alert's story. */
        val contentId: String?,
        /** The story a tap opens in SINGLE_CONTENT. */
        val topicContentId: String?,
        val matchingTopics: List<FollowedTopic>,
        val imageUrl: String?,
        val uaBundle: Bundle?,
        val content: Content?
    ) : DisplayOptions() {
        val bigLayout = R.layout.notification_alert

        fun icon(): Int? = icon(content)
    }

    class CrosswordDisplayOptions(
        val notificationId: Int,
        val title: String?,
        val description: String?,
        val deepLink: String?
    ) : DisplayOptions() {
        val bigLayout = R.layout.notification_crossword
    }
}
