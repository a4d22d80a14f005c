package com.alravik.android.news.features.notifications

import android.content.Context
import com.alravik.android.content.news.FollowedTopic
import org.json.JSONArray
import org.json.JSONObject

/**
 * The topic alerts that the one topic notification (id 42) holds, newest last: kept in the
 * preferences, since a push may arrive in a new process, and cleared when the notification goes.
 */
object CurrentTopicNotification {
    /**
     * The file name and key must stay as they are, or earlier saved alerts are no longer read.
     */
    private const val PREFERENCES = "StringTags.PREFERENCES"
    private const val KEY = "currentTopicNotification"

    /** One alert: its story, headline and the followed topics it matched. */
    data class TopicAlert(val contentId: String?, val headline: String?, val topicIds: List<String>)

    /**
     * Shared by the whole process. restore() replaces its contents, and reset() empties it.
     */
    val alerts = mutableListOf<TopicAlert>()

    /** The saved alerts, less the topics the reader no longer follows (and alerts left with none). */
    @JvmStatic
    @Synchronized
    fun restore(context: Context, followedTopics: List<FollowedTopic>) {
        /**
         * Any status other than 0 counts as followed here.
         */
        val followed = followedTopics.filter { it.followedStatus != 0 }.map { it.id }.toSet()
        alerts.clear()
        /**
         * A missing key reads as an empty array, so there are no alerts.
         */
        val saved = JSONArray(prefs(context).getString(KEY, "[]"))
        for (i in 0 until saved.length()) {
            val alert = saved.getJSONObject(i)
            val ids = alert.getJSONArray("topicIds")
            // A saved alert on topics [a, b], with only b followed, is kept with [b]. With neither
            // followed, it is dropped.
            val topicIds = (0 until ids.length()).map { ids.getString(it) }.filter { it in followed }
            if (topicIds.isNotEmpty()) {
                // save() writes null as "", so an empty string reads back as null. The two cannot
                // be told apart.
                alerts.add(TopicAlert(alert.optString("contentId").ifEmpty { null },
                    alert.optString("headline").ifEmpty { null }, topicIds))
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun save(context: Context) {
        val array = JSONArray()
        alerts.forEach {
            // Nulls are written as "", which restore() turns back into null.
            array.put(JSONObject().put("contentId", it.contentId ?: "").put("headline", it.headline ?: "")
                .put("topicIds", JSONArray(it.topicIds)))
        }
        // apply() writes in the background. The in-memory list is already current.
        prefs(context).edit().putString(KEY, array.toString()).apply()
    }

    @JvmStatic
    @Synchronized
    fun reset(context: Context) {
        alerts.clear()
        // Clears both the memory and the stored copy, so a later restore() finds nothing.
        prefs(context).edit().remove(KEY).apply()
    }

    /** The topics of all alerts, in the order they first came. */
    fun topicIds(): List<String> = alerts.flatMap { it.topicIds }.distinct()

    /**
     * Two alerts on topic a give SINGLE_TOPIC. Alerts on a and b give MULTI_TOPIC. One alert, or
     * none, gives SINGLE_CONTENT.
     */
    fun state(): TopicNotificationState = when {
        topicIds().size > 1 -> TopicNotificationState.MULTI_TOPIC
        alerts.size > 1 -> TopicNotificationState.SINGLE_TOPIC
        else -> TopicNotificationState.SINGLE_CONTENT
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
