/*
 * Holds the settings of one personalize module as a single value: its type, title and link, an
 * optional followed topic or search template with parameters, content type, item count, fallback
 * topics and display flags.
 */
package com.alravik.android.news.features.configuration.impl

import com.alravik.android.configuration.entities.FallbackTopic
import com.alravik.android.configuration.entities.PersonalizeModuleType
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters

/**
 * Only count, fallbackTopics, sectionLink and numberedCards have no defaults, so every
 * construction must pass them; closeable is a var, so changing it after construction also changes
 * this instance's equals and hashCode.
 */
data class PersonalizeModuleConfig(val type: PersonalizeModuleType = PersonalizeModuleType.UNKNOWN,
                                   val title: String = "",
                                   val url: String? = null,
                                   var closeable: Boolean = true,
                                   val analyticsTag: String = " ",
                                   val topic: FollowedTopic? = null,
                                   val searchTemplate: String? = null,
                                   val searchParameters: SearchParameters? = null,
                                   val contentType: Content.ContentType = Content.ContentType.TEXT,
                                   val headlineModule: Boolean = false,
                                   val count: Int?,
                                   val fallbackTopics: List<FallbackTopic>?,
                                   val sectionLink: String?,
                                   val numberedCards: Boolean,
                                   val premiumOnly: Boolean = false,
                                   val viewAllFront: NavModule? = null) {

    /**
     * Declared in the body rather than the constructor, so headlineId starts empty, is left out of
     * equals, hashCode, toString and copy, and must be set again on any copy.
     */
    var headlineId = ""

}
