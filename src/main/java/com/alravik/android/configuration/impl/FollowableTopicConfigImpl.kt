package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.content.Transformer
import com.alravik.android.exceptions.InvalidEntityException

/** Reads one "followableTopics" entry: front, name and nested "topics". */
class FollowableTopicConfigImpl : FollowableTopicConfig, Transformer<Map<String, Any?>, FollowableTopicConfigImpl> {
    override var front: String? = null
    override var name: String? = null
    override var topics: List<FollowableTopicConfig>? = null
    override var logo: String? = null

    @Throws(InvalidEntityException::class)
    override fun transform(input: Map<String, Any?>): FollowableTopicConfigImpl {
        try {
            front = input["front"] as String?
            name = input["name"] as String?
            logo = input["logo"] as String?
            topics = (input["topics"] as List<*>?)?.map {
                @Suppress("UNCHECKED_CAST")
                FollowableTopicConfigImpl().transform(it as Map<String, Any?>)
            }
        } catch (e: ClassCastException) {
            throw InvalidEntityException("Element is wrong type", e)
        }
        return this
    }
}
