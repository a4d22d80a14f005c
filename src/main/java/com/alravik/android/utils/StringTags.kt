package com.alravik.android.utils

/**
 * Shared string keys: the preferences file name, fragment tags and intent extras.
 */
object StringTags {
    /** Name of the app's main SharedPreferences file, as the PreferencesSynchKeepers open it. */
    const val PREFERENCES = "StringTags.PREFERENCES"

    /** Fragment and argument tags. */
    const val DIALOG_FRAGMENT = "dialogFragment"
    /**
     * ActivityWeather reads the navigation module name from this extra and falls back to "weather"
     * without it.
     */
    const val MODULE = "module"
    const val TITLE = "title"
    const val TWITTER_ONLY = "twitterOnly"

    /** Content extras. */
    const val ARTICLE_ID = "articleId"
    const val ASSOCIATED_URL = "associatedUrl"
    const val DEEP_LINK = "deepLink"

    /** Push alert extras. */
    const val ALERT_ACTION_IS_DELETE = "alertActionIsDelete"
    /**
     * These name intent extras. The value is the key itself, so sender and reader must use the
     * same constant.
     */
    const val ALERT_BODY = "alertBody"
    const val ALERT_CANCEL = "alertCancel"
    const val ALERT_CATEGORY = "alertCategory"
    const val ALERT_DESCRIPTION = "alertDescription"
    const val ALERT_EVENT_IS_ACTION = "alertEventIsAction"
    const val ALERT_ID = "alertId"
    const val ALERT_IS_TOPICS_TYPE = "alertIsTopicsType"
    const val ALERT_MANAGE_TOPICS_TAG = "alertManageTopicsTag"
    const val ALERT_MY_TOPICS_TAG = "alertMyTopicsTag"
    const val ALERT_NOTIFICATION_ID = "alertNotificationId"
    const val ALERT_SEGMENT = "alertSegment"
    const val ALERT_SUBSCRIBER_ONLY = "alertSubscriberOnly"
    const val ALERT_TARGET_INTENT = "alertTargetIntent"
    const val ALERT_TITLE = "alertTitle"
    const val ALERT_TOPIC_DISPLAY_NAME = "alertTopicDisplayName"
    const val ALERT_TOPIC_TAG = "alertTopicTag"
    const val ALERT_UA_BUNDLE = "alertUaBundle"
    const val ALERT_WEEKDAYS = "alertWeekdays"
}
