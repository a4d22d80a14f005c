package com.alravik.android.content.gup.entities

/** A topic the user follows on one site: id, display name and type. */
interface ContentPrefs {
    val id: String
    val displayName: String
    val type: String
}

/** What the user platform keeps for the user: followed topics and bookmarks, by site code. */
interface GupBucketAttributes {
    val contentPrefs: Map<String, List<ContentPrefs>>?
    val bookmarkPrefs: Map<String, List<String>>?
}

interface GupBucket {
    val attributes: GupBucketAttributes?
}

interface GupBucketRequest {
    val request: GupBucket?
}

interface GupBucketResponse {
    val response: GupBucket?
}
