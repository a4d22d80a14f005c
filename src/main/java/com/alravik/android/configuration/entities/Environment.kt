package com.alravik.android.configuration.entities

import java.io.Serializable

/** URLs that differ between staging, development and production. */
interface Environment : Serializable {
    val assetUrlPattern: String?
    val nativeScoresBaseUrl: String?
    val nativeScoresLeaguesBaseUrl: String?
    val newsletterSignupUrl: String?
    val taboolaBaseUrl: String?
    val dayGalleryTagMap: Map<String, String>

    /** The kinds of environment a config can describe. */
    enum class EnvironmentType { STAGING, DEVELOPMENT, PRODUCTION }
}
