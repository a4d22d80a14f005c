package com.alravik.android.configuration.impl

/** Kinds of module a front can hold; [fromString] maps the config's type names. */
enum class FrontElementType(val type: String) {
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
    SECTION_LOCAL("sectionLocal"),
    SECTION_YOUR_SECTIONS("sectionYourSections"),
    SECTION_EDITORS_PICKS("sectionEditorsPicks"),
    SECTION_CAUGHT_UP("sectionCaughtUp"),
    SECTION_POPULAR("sectionPopular");

    companion object {
        /** Case-insensitive; unknown names give UNKNOWN. */
        @JvmStatic
        fun fromString(type: String?): FrontElementType = values().firstOrNull { it.type.equals(type, true) } ?: UNKNOWN
    }
}
