package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.SuggestedTopic

/** A suggested topic built in code (e.g. from an article's primary tag). */
class SuggestedTopicImpl : SuggestedTopic {
    override var id: String = ""
    override var displayName: String = ""
}
