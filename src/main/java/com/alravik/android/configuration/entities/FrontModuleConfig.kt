package com.alravik.android.configuration.entities

import com.alravik.android.configuration.impl.FrontElementType

/** One module slot on a front. */
interface FrontModuleConfig {
    val type: FrontElementType
    val position: Int
    val displayName: String
    val itemCount: Int
    /**
     * Non-null. An empty tag means the module shows its own topics.
     */
    val featuredTopicsTag: String
    /** What the device and the app must have for the module to show (an embedded page's). */
    val requirements: FrontModuleRequirements
    /** An embedded page (oEmbed): its content id, native deep link, page URL, height and padding. */
    val contentId: String?
    val deepLinkUrl: String?
    val htmlUrl: String?
    val height: Int?
    val padding: Int?
    /** A tablet grouping's template (its layout's name) and the modules of its cells, in order. */
    val layout: String?
    val modules: List<FrontModuleConfig>?
    /** A topics module's own topics. */
    val topics: List<SuggestedTopic>?

    /** Whether a topics module shows the featured topics of [featuredTopicsTag] instead of its own. */
    fun useFeaturedTopicsList(): Boolean = featuredTopicsTag.isNotEmpty()
}
