package com.alravik.android.configuration.impl

import com.alravik.android.content.news.articles.entities.SectionType

/** Kinds of module a front can hold; [fromString] maps the config's type names. */
enum class FrontElementType(val type: String) {
    /**
     * UNKNOWN is the fromString fallback, and its own "unknown" name also maps here.
     */
    UNKNOWN("unknown"),
    HERO("hero"),
    STANDARD("standard"),
    TALL("tall"),
    GLOSSY("glossy"),
    GLOSSY_SQUARE("glossySquare"),
    POPULAR("popular"),
    AD("ad"),
    WEATHER("weather"),
    SCORES("scores"),
    PERSONALIZE("personalize"),
    PREMIUMCONTENT("premiumContent"),
    NEWSLETTER("newsletter"),
    DAY_GALLERY("dayGallery"),
    PROMO_MODULE("promoModule"),
    OEMBED("oembed"),
    BRANDED_CONTENT("brandedContent"),
    AD_FREE_INLINE("adFreeInline"),
    ENHANCED_FEEDBACK("enhancedFeedback"),
    TOPICS("topics"),
    SAVED_ARTICLES("savedArticles"),
    /** A tablet grouping: a template whose cells hold the modules it lists. */
    GROUPING("grouping"),
    /**
     * isSectionType depends on the SECTION_ prefix, so a new section kind must keep it.
     */
    SECTION_LOCAL("sectionLocal"),
    SECTION_YOUR_SECTIONS("sectionYourSections"),
    SECTION_EDITORS_PICKS("sectionEditorsPicks"),
    SECTION_CAUGHT_UP("sectionCaughtUp"),
    SECTION_POPULAR("sectionPopular");

    /** The modules filled from a front's secondary feeds (local, your sections, editors' picks, caught up, popular). */
    val isSectionType: Boolean
        get() = name.startsWith("SECTION_")

    /** The secondary feed a section module is filled from; null for the other modules. */
    fun toSectionType(): SectionType? = when (this) {
        SECTION_LOCAL -> SectionType.LOCAL
        SECTION_YOUR_SECTIONS -> SectionType.YOUR_SECTIONS
        SECTION_EDITORS_PICKS -> SectionType.EDITORS_PICKS
        SECTION_CAUGHT_UP -> SectionType.CAUGHTUP
        SECTION_POPULAR -> SectionType.POPULAR
        // PREMIUMCONTENT maps to a SectionType even though isSectionType is false for it.
        PREMIUMCONTENT -> SectionType.PREMIUM_CONTENT
        else -> null
    }

    /**
     * A null name matches nothing and gives UNKNOWN. Case is ignored, e.g. "HERO" gives HERO.
     */
    companion object {
        /** Case-insensitive; unknown names give UNKNOWN. */
        @JvmStatic
        fun fromString(type: String?): FrontElementType = values().firstOrNull { it.type.equals(type, true) } ?: UNKNOWN
    }
}
