/*
 * Describes how one front is laid out. Jackson fills the private fields from the JSON keys named
 * on them, and the interface getters expose those fields read-only. The modules list is the only
 * part with behaviour: sortModules orders it by position, and the caught-up check scans it for a
 * SECTION_CAUGHT_UP module. Fields absent from the JSON keep their initializers, so packaged
 * content is on and contentLength is 23 by default.
 */
package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.FrontConfig
import com.alravik.android.configuration.entities.FrontModuleConfig
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** Jackson binding for one front's layout; a caught-up module in "modules" marks the front caught-up. */
@JsonIgnoreProperties(ignoreUnknown = true)
class FrontConfigImpl : FrontConfig {
    @JsonProperty("packagedContentEnabled")
    private var packagedContentEnabled: Boolean = true
    @JsonProperty("contentLength")
    private var contentLength: Int = 23
    /**
     * Mutable so sortModules can reorder it in place. getModuleConfigs returns this same list, so
     * callers see position order only after sortModules has run.
     */
    @JsonProperty("modules")
    private var modules: MutableList<FrontModuleConfigImpl> = mutableListOf()
    @JsonProperty("tallStackedHeroFirstElementEnabled")
    private var tallStackedHeroFirstElementEnabled: Boolean = false
    @JsonProperty("tallStackedHeroHeroSpikesEnabled")
    private var tallStackedHeroHeroSpikesEnabled: Boolean = false
    @JsonProperty("tallStackedHeroFirstElementCards")
    private var tallStackedHeroFirstElementCards: Int = 0
    /**
     * Null when the JSON omits the key, unlike modules, which defaults to an empty list.
     */
    @JsonProperty("dayGalleryTags")
    private var dayGalleryTags: List<String>? = null
    @JsonProperty("personalizedModuleCount")
    private var personalizedModuleCount: Int = 0
    @JsonProperty("scoresLeague")
    private var scoresLeague: String? = null
    @JsonProperty("brandLogoUrl")
    private var brandLogoUrl: String? = null

    /**
     * Kept out of JSON because the value is derived. It is true as soon as any top-level module's
     * type name maps to SECTION_CAUGHT_UP, ignoring case; modules nested inside another module are
     * not checked.
     */
    @JsonIgnore
    override fun getIsCaughtUpConfigured(): Boolean = modules.any { it.type == FrontElementType.SECTION_CAUGHT_UP }
    override fun isPackagedContentEnabled(): Boolean = packagedContentEnabled
    override fun getContentLength(): Int = contentLength
    @JsonIgnore
    override fun getModuleConfigs(): List<FrontModuleConfig> = modules
    override fun isTallStackedHeroFirstElementEnabled(): Boolean = tallStackedHeroFirstElementEnabled
    override fun isTallStackedHeroHeroSpikesEnabled(): Boolean = tallStackedHeroHeroSpikesEnabled
    override fun getTallStackedHeroFirstElementCards(): Int = tallStackedHeroFirstElementCards
    override fun getDayGalleryTags(): List<String>? = dayGalleryTags
    override fun getPersonalizedModuleCount(): Int = personalizedModuleCount
    override fun getScoresLeague(): String? = scoresLeague
    override fun getBrandLogoUrl(): String? = brandLogoUrl

    /** Orders the modules by position. */
    internal fun sortModules() = modules.sortBy { it.position }
}
