/*
 * Builds one personalized module's settings from an untyped config map; transform sets the fields
 * on this instance and returns it. Most values go through the lenient map readers, so missing keys
 * give empty or zero values. type and contentType are translated into enums, and fallbackTopics
 * into FallbackTopic objects. Each call overwrites every field except contentType, so a reused
 * instance keeps an earlier contentType when the new map lacks a resolvable one.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.FallbackTopic
import com.alravik.android.configuration.entities.PersonalizeModuleType
import com.alravik.android.configuration.entities.PersonalizedModuleConfig
import com.alravik.android.content.Transformer
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.exceptions.InvalidEntityException

/** Reads one "personalizedModules" entry; "type" and "contentType" are the JSON names of the enums. */
class PersonalizedModuleConfigImpl : PersonalizedModuleConfig, Transformer<Map<String, Any?>, PersonalizedModuleConfig> {
    override var enabled: Boolean = false
    override var analyticsTag: String = ""
    override var type: PersonalizeModuleType = PersonalizeModuleType.UNKNOWN
    override var numOfResults: Int = 0
    override var pageViewType: String = ""
    /**
     * Stays TEXT, or its last value, unless "contentType" is a string that fromCanonicalName
     * resolves; a non-string or unresolved name is ignored.
     */
    override var contentType: Content.ContentType = Content.ContentType.TEXT
    override var sectionLink: String = ""
    /**
     * Counts become 0 when their key is missing or not a number; fractional values are truncated.
     */
    override var count: Int = 0
    override var sessionCount: Int = 0
    override var sessionCountPerMonth: Int = 0
    override var fallbackTopics: List<FallbackTopic> = emptyList()
    override var perSessionAttribute: String = ""
    override var title: String = ""
    override var premiumOnly: Boolean = false
    override var numberedCards: Boolean = false

    @Throws(InvalidEntityException::class)
    override fun transform(input: Map<String, Any?>): PersonalizedModuleConfigImpl {
        enabled = input.boolean("enabled")
        analyticsTag = input.string("analyticsTag")
        // fromString receives the empty default when "type" is missing or not text, so it alone
        // decides the result in that case.
        type = PersonalizeModuleType.fromString(input.string("type"))
        numOfResults = input.int("numOfResults")
        pageViewType = input.string("pageViewType")
        (input["contentType"] as? String)?.let { name ->
            Content.ContentType.fromCanonicalName(name)?.let { contentType = it }
        }
        sectionLink = input.string("sectionLink")
        count = input.int("count")
        sessionCount = input.int("sessionCount")
        sessionCountPerMonth = input.int("sessionCountPerMonth")
        // Elements that are not maps are skipped; each map gives a FallbackTopic from its "front"
        // and "name", with empty strings when they are absent.
        fallbackTopics = (input["fallbackTopics"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
            .map { FallbackTopic(it.string("front"), it.string("name")) }
        perSessionAttribute = input.string("perSessionAttribute")
        title = input.string("title")
        premiumOnly = input.boolean("premiumOnly")
        numberedCards = input.boolean("numberedCards")
        return this
    }
}
