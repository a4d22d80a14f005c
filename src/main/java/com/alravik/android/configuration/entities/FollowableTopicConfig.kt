package com.alravik.android.configuration.entities

/** A topic the user can follow, identified by its front id, with optional sub-topics. */
interface FollowableTopicConfig {
    val front: String?
    val name: String?
    val topics: List<FollowableTopicConfig>?
    /** The topic's logo image URL, if it has one. */
    val logo: String?
}
