/*
 * Turns a followed topic into its display name as a reusable function object.
 */
package com.alravik.android.news.features.base.analytics

import com.alravik.android.content.news.FollowedTopic

private object TopicDisplayName : (FollowedTopic) -> CharSequence {

    override fun invoke(topic: FollowedTopic) = topic.displayName
}
