package com.alravik.android.configuration.entities

/** A topic offered to the reader to follow: its tag id and the name shown. */
interface SuggestedTopic {
    val id: String
    val displayName: String
}
