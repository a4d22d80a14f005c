package com.alravik.android.content.gup.entities

import com.alravik.android.content.gup.impl.ContentPrefsImpl
import com.alravik.android.content.gup.impl.GupBucketAttributesImpl
import com.alravik.android.content.gup.impl.GupBucketImpl
import com.alravik.android.content.gup.impl.GupBucketRequestImpl
import com.alravik.android.content.gup.impl.GupBucketResponseImpl
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/** A topic the user follows on one site: id, display name and type. */
@JsonDeserialize(`as` = ContentPrefsImpl::class)
interface ContentPrefs {
    val id: String
    val displayName: String
    val type: String
}

/** What the user platform keeps for the user: followed topics and bookmarks by site code, and sports-plus topics. */
@JsonDeserialize(`as` = GupBucketAttributesImpl::class)
interface GupBucketAttributes {
    /**
     * Keyed by site code. Null means the group was absent, which is not the same as an empty map.
     */
    val contentPrefs: Map<String, List<ContentPrefs>>?
    val bookmarkPrefs: Map<String, List<String>>?
    val sptPrefs: List<GupSportsPlusTopicPrefs>?
}

/**
 * The user platform's stored bucket; a null attributes means none were sent.
 */
@JsonDeserialize(`as` = GupBucketImpl::class)
interface GupBucket {
    val attributes: GupBucketAttributes?
}

/**
 * Wraps the bucket sent to the user platform.
 */
@JsonDeserialize(`as` = GupBucketRequestImpl::class)
interface GupBucketRequest {
    val request: GupBucket?
}

/**
 * Wraps the bucket the user platform sends back.
 */
@JsonDeserialize(`as` = GupBucketResponseImpl::class)
interface GupBucketResponse {
    val response: GupBucket?
}
