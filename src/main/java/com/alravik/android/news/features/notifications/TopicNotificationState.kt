package com.alravik.android.news.features.notifications

/** What the one topic alert notification (id 42) holds. */
enum class TopicNotificationState {
    /** One story of a followed topic: a tap opens the story. */
    SINGLE_CONTENT,
    /** Several stories of one followed topic: a tap opens the topic's front. */
    SINGLE_TOPIC,
    /** Stories of several followed topics: a tap opens My Topics. */
    MULTI_TOPIC
}
