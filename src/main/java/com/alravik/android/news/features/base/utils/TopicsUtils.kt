@file:JvmName("TopicsUtilsKt")

package com.alravik.android.news.features.base.utils

import android.content.Context
import com.alravik.android.content.news.articles.entities.Topic
import com.alravik.android.news.features.configuration.ApplicationConfiguration

/**
 * The topic a content offers to follow: the first of its related topics that is not excluded from
 * following; none while following topics is off in the config.
 */
fun getFollowableTopic(context: Context, relatedTopics: List<Topic>?): Topic? {
    if (!ApplicationConfiguration.getAppConfig(context).isFollowTopicsEnabled) return null
    return relatedTopics?.firstOrNull { !it.isExcludedFromFollowing }
}
