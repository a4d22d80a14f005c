/*
 * Binds one module of a front from JSON, keeping JSON-facing fields alongside interface views of
 * them. The type text, nested modules and topics are bound to public fields. JsonIgnore getters
 * then expose these as a FrontElementType and as interface lists, so those derived properties are
 * not themselves read or written as JSON.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.FrontModuleConfig
import com.alravik.android.configuration.entities.FrontModuleRequirements
import com.alravik.android.configuration.entities.SuggestedTopic
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** Jackson binding for one front module; "type" is kept as text and mapped to [FrontElementType]. */
@JsonIgnoreProperties(ignoreUnknown = true)
class FrontModuleConfigImpl : FrontModuleConfig {
    /**
     * Kept as text so an unrecognised type still binds; type maps it on each read.
     */
    @JsonProperty("type")
    var typeName: String = ""
    override var position: Int = 0
    override var displayName: String = ""
    override var itemCount: Int = 0
    override var featuredTopicsTag: String = ""
    override var requirements: FrontModuleRequirements = FrontModuleRequirements()
    override var contentId: String? = null
    override var deepLinkUrl: String? = null
    override var htmlUrl: String? = null
    override var height: Int? = null
    override var padding: Int? = null
    override var layout: String? = null
    /**
     * Nested modules of this same class; null when the JSON has no "modules" key.
     */
    @JsonProperty("modules")
    var moduleList: List<FrontModuleConfigImpl>? = null
    @get:JsonIgnore
    override val modules: List<FrontModuleConfig>?
        get() = moduleList
    @JsonProperty("topics")
    var topicList: List<SuggestedTopicImpl>? = null
    @get:JsonIgnore
    override val topics: List<SuggestedTopic>?
        get() = topicList

    /**
     * Recomputed on every access; a name that matches no entry gives UNKNOWN.
     */
    @get:JsonIgnore
    override val type: FrontElementType
        get() = FrontElementType.fromString(typeName)
}
