/*
 * Jackson fills title and topics, and then transform cleans topics in place and returns the same
 * instance so the call can be chained.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.SuggestedTopicsConfig
import com.alravik.android.exceptions.InvalidEntityException
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** Jackson binding for "suggestedTopicsConfig"; [transform] drops blank and repeated topic ids. */
@JsonIgnoreProperties(ignoreUnknown = true)
class SuggestedTopicsConfigImpl : SuggestedTopicsConfig {
    override var title: String = ""
    override var topics: List<String> = emptyList()

    @Throws(InvalidEntityException::class)
    fun transform(): SuggestedTopicsConfigImpl {
        // Blank ids are filtered before distinct runs, and order follows first occurrence: ["b", "
        // ", "a", "b"] becomes ["b", "a"].
        topics = topics.filter { it.isNotBlank() }.distinct()
        return this
    }
}
