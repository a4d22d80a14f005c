package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.SearchConfig
import com.alravik.android.exceptions.InvalidEntityException
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** Jackson binding for "searchConfig"; search is on unless the payload turns it off. */
@JsonIgnoreProperties(ignoreUnknown = true)
class SearchConfigImpl : SearchConfig {
    /**
     * Search stays on when the key is missing.
     */
    @JsonProperty("enabled")
    private var enabled: Boolean = true
    override var resultLimit: Int = 20

    override fun searchEnabled(): Boolean = enabled

    /** A limit below one falls back to 20. */
    @Throws(InvalidEntityException::class)
    fun transform(): SearchConfigImpl {
        // Any limit below one becomes 20, e.g. 0 or -5; no upper bound is applied.
        if (resultLimit < 1) resultLimit = 20
        return this
    }
}
