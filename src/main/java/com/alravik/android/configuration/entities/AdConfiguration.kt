package com.alravik.android.configuration.entities

import java.io.Serializable

/** Ad placement settings from the app config; the nested types describe per-device buckets and slot sizes. */
interface AdConfiguration : Serializable {
    /**
     * The strings and lists may be null; the counts and switches cannot be. Every type here is
     * Serializable, nested buckets and sizes too.
     */
    val testNetworkCode: String?
    val prodNetworkCode: String?
    val adUnitPrefix: String?
    val adUnitPrefixTablet: String?
    val deviceBuckets: List<@JvmWildcard DeviceBucket>?
    val frontMinimumStoriesForAd: Int
    val frontAdAfterStoryNumber: Int
    val articleMinimumParagraphsForAd: Int
    val articleAdAfterParagraphNumber: Int
    val inlineGalleryFirstAdAfterSlideNumber: Int
    val inlineGalleryAdFrequency: Int
    val fullscreenGalleryFirstAdAfterSlideNumber: Int
    val fullscreenGalleryAdFrequency: Int
    val fullscreenGalleryAdRefreshRate: Int
    val articleTransitionalFirstAdAfterArticleNumber: Int
    val articleTransitionalAdFrequency: Int
    /**
     * A function, not a property, so Kotlin calls getIsMediaVoiceEnabled() and cannot write
     * isMediaVoiceEnabled.
     */
    fun getIsMediaVoiceEnabled(): Boolean
    val isOpenMeasurementEnabled: Boolean
    val articleBrandedContentCharacterCount: Int
    val isAdFreedomEnabled: Boolean
    val articleBottomAdCharacterCount: Int
    val tabletArticleBottomAdCharacterCount: Int
    val a9slotUuidVideo: String?
    val amazonTimeoutInMillis: Int

    /** The bucket named [targetBucket], or null. */
    fun getDeviceBucket(targetBucket: String): DeviceBucket?

    /** The sizes configured for [targetPosition] in [deviceBucket], or null. */
    fun getPositionSizes(deviceBucket: DeviceBucket, targetPosition: String): PositionSizes?

    /** One device size class ("normal" is phone, anything else tablet) with its ad positions. */
    interface DeviceBucket : Serializable {
        // adUnitProduct is the only writable member; every other value is read-only through this
        // interface.
        val bucket: String?
        var adUnitProduct: String?
        val positionSizes: List<@JvmWildcard PositionSizes>?
        val deviceType: String?
    }

    /** One ad position with its allowed sizes and slot settings. */
    interface PositionSizes : Serializable {
        val position: String?
        val dfpPosition: String?
        val sizes: List<Dimension>?
        val canFlex: Boolean
        /**
         * The a9 fields and adLayout may be null when a position has none.
         */
        val a9SlotUuid: String?
        val a9Size: String?
        val adLayout: String?
        val doNotWaitForOnScreen: Boolean
        val isPrimarySizeAdaptive: Boolean
    }

    /** An ad size in dp; -1 marks a part that could not be parsed. */
    data class Dimension(val width: Int, val height: Int) : Serializable
}
