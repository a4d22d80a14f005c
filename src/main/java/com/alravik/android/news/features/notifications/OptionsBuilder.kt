package com.alravik.android.news.features.notifications

import android.content.Context
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.loadContent
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.R
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage

/**
 * Turns a push into what NotificationView shows: the crossword alert; a topic alert (a push tagged
 * with topics the reader follows, merged into the one topic notification); or a story alert. The
 * alert's story is loaded first (for its share and save actions), then shown.
 */
class OptionsBuilder(val message: PushMessage, val payload: UAPayload.Configs) {

    fun build(
        display: (DisplayOptions) -> Unit,
        notificationDismiss: (Int) -> Unit,
        basketInvalidator: (List<String>) -> List<FollowedTopic>
    ) {
        val context = UAirship.getApplicationContext()
        val topics = list(UAPayload.TOPICS)
        when {
            // The crossword check comes first, so a crossword push never becomes a topic or story
            // alert. A missing title or description falls back to the alert text.
            extra(UAPayload.TYPE) == UAPayload.TYPE_CROSSWORD -> display(
                DisplayOptions.CrosswordDisplayOptions(notificationId(), extra(UAPayload.TITLE) ?: message.alert,
                    extra(UAPayload.DESCRIPTION) ?: message.alert, extra(UAPayload.DEEP_LINK)))
            // A topic push comes here only when topic alerts are on and it lists at least one
            // topic. Otherwise it is shown as a story alert.
            payload.isFollowTopics && topics.isNotEmpty() -> buildTopicAlert(context, topics, display, notificationDismiss, basketInvalidator)
            else -> withContent { content ->
                val notificationId = notificationId()
                NotificationView.activeContentNotifications.add(notificationId)
                display(DisplayOptions.ContentDisplayOptions(notificationId, extra(UAPayload.CONTENT_ID), message.alert,
                    extra(UAPayload.ALERT_ID), extra(UAPayload.DESCRIPTION), extra(UAPayload.ASSOCIATED_URL),
                    extra(UAPayload.CATEGORY), extra(UAPayload.DEEP_LINK), hat(), imageUrl(content),
                    message.pushBundle, content))
            }
        }
    }

    /**
     * The alert joins the topic notification if it matches topics the reader follows; the
     * notification keeps only topics still followed, and goes when none is left.
     */
    private fun buildTopicAlert(
        context: Context,
        topics: List<String>,
        display: (DisplayOptions) -> Unit,
        notificationDismiss: (Int) -> Unit,
        basketInvalidator: (List<String>) -> List<FollowedTopic>
    ) {
        // The followed topics among the push's topics. If this is empty, the push matches nothing
        // the reader follows.
        val matching = basketInvalidator(topics)
        val alerts = CurrentTopicNotification.alerts
        if (matching.isNotEmpty()) {
            // Only a matching push joins the alerts. It carries the matched topic ids, not every
            // topic it was tagged with.
            alerts.add(CurrentTopicNotification.TopicAlert(extra(UAPayload.CONTENT_ID), message.alert, matching.map { it.id }))
        }
        // This is rechecked on every push, so a topic the reader unfollowed drops out of older
        // alerts too.
        val basket = basketInvalidator(CurrentTopicNotification.topicIds()).associateBy { it.id }
        // An alert left with no followed topic is dropped. E.g. alerts on [a] and [a, b] with a
        // unfollowed: only one alert, on [b], is kept.
        val kept = alerts.map { it.copy(topicIds = it.topicIds.filter(basket::containsKey)) }.filter { it.topicIds.isNotEmpty() }
        alerts.clear()
        alerts.addAll(kept)
        if (alerts.isEmpty()) {
            // Dismissed even by a push that matched nothing, once no alert remains.
            notificationDismiss(TOPIC_NOTIFICATION_ID)
            return
        }
        // A push that matches nothing only prunes; it never redraws the notification.
        if (matching.isEmpty()) return

        val state = CurrentTopicNotification.state()
        // Alerts has at least one entry here, so last() has one to give.
        val latest = alerts.last()
        // The latest alert's topics come first, so matchingTopics[0] is one of them. Ids no longer
        // followed are dropped.
        val matchingTopics = (latest.topicIds + CurrentTopicNotification.topicIds()).distinct().mapNotNull(basket::get)
        // Never empty: latest kept at least one followed topic through the pruning.
        val topic = matchingTopics[0]
        val (title, text, hat) = when (state) {
            // E.g. 3 alerts over 2 topics: the text is filled with 3 and 2, and the hat names both
            // topics.
            TopicNotificationState.MULTI_TOPIC -> Triple(context.getString(R.string.my_topics_title),
                context.getString(R.string.topic_alert_stories_in_topics, alerts.size, matchingTopics.size),
                matchingTopics.joinToString(", ") { it.displayName })
            TopicNotificationState.SINGLE_TOPIC -> Triple(topic.displayName,
                context.getString(R.string.topic_alert_stories, alerts.size), topic.displayName)
            TopicNotificationState.SINGLE_CONTENT -> Triple(topic.displayName, extra(UAPayload.DESCRIPTION), topic.displayName)
        }
        // The story loaded is this push's, which is the latest alert's.
        withContent { content ->
            display(DisplayOptions.FollowTopics(state, title, text, hat, message.alert, extra(UAPayload.ALERT_ID),
                extra(UAPayload.DESCRIPTION), latest.contentId, latest.contentId, matchingTopics, imageUrl(content),
                message.pushBundle, content))
        }
    }

    /** Loads the alert's story, if it names one; [show] gets it, or null without one or on failure. */
    private fun withContent(show: (Content?) -> Unit) {
        val contentId = extra(UAPayload.CONTENT_ID)
        // extra() already turns an empty id into null; both cases skip the load.
        if (contentId.isNullOrEmpty()) {
            show(null)
            return
        }
        loadContent(payload.isProduction, contentId, ContentRetriever.CachePolicy.PREFER_FRESH, object : ContentRetrievalListener<Content> {
            // Show is called either way, so the alert still appears when the load fails, just
            // without the story's image or icon.
            override fun onResponse(data: Content) = show(data)
            override fun onError(e: Exception) = show(null)
        })
    }

    /**
     * The subscriber hat for a premium story where the config shows it; else the hat of the push's
     * segment that comes first in the config's priority, preferring segments the reader has on.
     */
    private fun hat(): String? {
        // All three must hold, and PREMIUM must be exactly "true".
        if (payload.isForSubscribersHatEnabled && payload.isPremiumPaywallEnabled && extra(UAPayload.PREMIUM) == "true") {
            return Hats.ForSubscribers.title
        }
        val segments = list(UAPayload.SEGMENT)
        // Segments in the config's priority come first, then the push's others in their own order.
        // E.g. priority [B, A] and push "A,C,B" give [B, A, C].
        val ordered = (payload.segmentPriority.map { it.name }.filter { it in segments } + segments).distinct()
        // A segment the reader has on beats a higher-priority one that is off. With none on, the
        // first in order wins.
        val segment = ordered.firstOrNull { it in payload.followedTags } ?: ordered.firstOrNull()
        // Hats with an empty segment never match. With no match there is no hat.
        return Hats.values().firstOrNull { it.segment.isNotEmpty() && it.segment == segment }?.title
    }

    /**
     * The push's own image wins over the story's promo thumbnail.
     */
    private fun imageUrl(content: Content?): String? = extra(UAPayload.IMAGE_URL) ?: content?.promoImage?.thumbUrl

    /** One id per story (or alert), clear of the topic notification's ids 42 to 46. */
    private fun notificationId(): Int =
        ((extra(UAPayload.CONTENT_ID) ?: extra(UAPayload.ALERT_ID) ?: message.alert ?: "").hashCode() and 0xFFFFFF) + 100

    /**
     * Missing and empty extras both read as null.
     */
    private fun extra(key: String): String? = message.getExtra(key)?.takeIf { it.isNotEmpty() }

    /**
     * E.g. " a, ,b " gives [a, b].
     */
    private fun list(key: String): List<String> =
        extra(key)?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()

    companion object {
        // Story ids start at 100, so they never clash with this one.
        const val TOPIC_NOTIFICATION_ID = 42
    }
}
