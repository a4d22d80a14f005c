package com.alravik.android.news.features.notifications

import com.alravik.android.configuration.entities.NewsSegment
import com.alravik.android.euclid_repository.IApiEnvironment

/**
 * What an Airship push of this app carries (the extras of its bundle) and the app settings its
 * notification is built with.
 */
object UAPayload {
    /** The story the alert is about. */
    const val CONTENT_ID = "contentId"
    /**
     * Also the fallback for the notification id when a push has no contentId.
     */
    const val ALERT_ID = "alertId"
    const val TITLE = "title"
    const val DESCRIPTION = "description"
    /**
     * Preferred over the loaded story's promo thumbnail.
     */
    const val IMAGE_URL = "imageUrl"
    /** The alert tags (segments) the push was sent to, comma separated. */
    const val SEGMENT = "segment"
    /** "true" when the story is for subscribers. */
    const val PREMIUM = "premium"
    const val ASSOCIATED_URL = "associatedUrl"
    const val CATEGORY = "category"
    /**
     * Carried into story and crossword alerts as given.
     */
    const val DEEP_LINK = "deepLink"
    /** The followable topics (topic ids) the story is tagged with, comma separated. */
    const val TOPICS = "topics"
    /** "crossword" for the daily crossword alert. */
    const val TYPE = "type"
    /**
     * Compared exactly. Any other TYPE is shown as a topic or story alert.
     */
    const val TYPE_CROSSWORD = "crossword"

    /**
     * segmentPriority decides the hat when a push names several segments. followedTags makes a
     * segment the reader has on win over priority.
     */
    class Configs(
        val isProduction: Boolean,
        val isFollowTopics: Boolean,
        val isPremiumPaywallEnabled: Boolean,
        val segmentPriority: List<NewsSegment>,
        val isForSubscribersHatEnabled: Boolean,
        val apiEnvironment: IApiEnvironment,
        /** The internal names of the alert tags the reader has turned on. */
        val followedTags: List<String>
    )
}
