package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.FeedRecAiConfig
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** Jackson binding for "feed_recai"; off unless the payload enables it. */
@JsonIgnoreProperties(ignoreUnknown = true)
class FeedRecAiConfigImpl : FeedRecAiConfig {
    /**
     * The private field is bound by name, so Jackson sets it without a public setter.
     */
    @JsonProperty("enabled")
    private var enabled: Boolean = false

    override fun getEnabled(): Boolean = enabled
}
