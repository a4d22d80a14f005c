package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.FrontModuleConfig
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** Jackson binding for one front module; "type" is kept as text and mapped to [FrontElementType]. */
@JsonIgnoreProperties(ignoreUnknown = true)
class FrontModuleConfigImpl : FrontModuleConfig {
    @JsonProperty("type")
    var typeName: String = ""
    override var position: Int = 0
    override var displayName: String = ""
    override var itemCount: Int = 0
    override var featuredTopicsTag: String = ""

    @get:JsonIgnore
    override val type: FrontElementType
        get() = FrontElementType.fromString(typeName)
}
