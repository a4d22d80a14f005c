/*
 * Defines the string keys shared by the offer-selection code: entry point names, product keys
 * matched against the atoms module map, and lists that group the multi-product keys.
 */
@file:JvmName("SubscriptionMessagingHelperKt")

package com.alravik.android.news.utils

/**
 * Used as the fallback entry point by resolveEntryPoint and getDefaultProductId, and as the
 * expression key for the SKU fallback.
 */
const val DEFAULT = "default"
const val UNKNOWN = "unknown"

const val WINBACK = "winback"
const val WINBACK_MODAL = "winback-modal"

const val RETARGET = "retarget"
const val LOYALTY = "loyalty"

const val E_EDITION = "e-edition"
const val NAVIGATION_BAR = "navbar"
const val SETTINGS = "settings"

const val TOOLBAR = "toolbar"
/**
 * Offer selection matches this as a case-insensitive prefix, whereas resolveEntryPoint maps only
 * an exact match to DEFAULT.
 */
const val DEEPLINK = "deeplink"
const val METER_TOAST = "meter-toast"

const val FRONT_TOAST = "front-toast"

const val ADFREE = "adfree"
const val ARTICLE_ROADBLOCK = "paywall"
const val ARTICLE_ROADBLOCK_INLINE = "paywall-inline"
const val ARTICLE_ROADBLOCK_PREMIUM = "paywall-premium"
const val ARTICLE_ROADBLOCK_REGISTRATION = "paywall-registration"
const val ARTICLE_ROADBLOCK_METERED = "articleRoadblockMetered"
const val CART_ABANDONMENT = "abandon-dialog"

const val SESSION_MODAL = "session-modal"

/**
 * Winback offers take only this key and PREMIUM_ANNUAL.
 */
const val PREMIUM_MONTHLY = "premium-1-month"
const val PREMIUM_ANNUAL = "premium-1-year"

/**
 * Upsell offers take only this key.
 */
const val PREMIUM_PLUS_MONTHLY = "premium-plus-1-month"
const val PREMIUM_PLUS_ANNUAL = "premium-plus-1-year"

const val PREMIUM_ANNUAL_MULTI = "premium-1-year-multi"
const val PREMIUM_MONTHLY_MULTI = "premium-1-month-multi"
const val PREMIUM_PLUS_ANNUAL_MULTI = "premium-plus-1-year-multi"
const val PREMIUM_PLUS_MONTHLY_MULTI = "premium-plus-1-month-multi"

const val PREMIUM_ANNUAL_MULTI_SIMPLE = "premium-1-year-simple"
const val PREMIUM_MONTHLY_MULTI_SIMPLE = "premium-1-month-simple"
const val PREMIUM_PLUS_ANNUAL_MULTI_SIMPLE = "premium-plus-1-year-simple"
const val PREMIUM_PLUS_MONTHLY_MULTI_SIMPLE = "premium-plus-1-month-simple"

/**
 * getNewOffers limits general offers and deeplink fallback offers to modules whose key is in this
 * list.
 */
val MULTI_PREPURCHASE = listOf(
    PREMIUM_MONTHLY_MULTI,
    PREMIUM_ANNUAL_MULTI,
    PREMIUM_PLUS_MONTHLY_MULTI,
    PREMIUM_PLUS_ANNUAL_MULTI,
)

val MULTI_PREPURCHASE_SIMPLE = listOf(
    PREMIUM_MONTHLY_MULTI_SIMPLE,
    PREMIUM_ANNUAL_MULTI_SIMPLE,
    PREMIUM_PLUS_MONTHLY_MULTI_SIMPLE,
    PREMIUM_PLUS_ANNUAL_MULTI_SIMPLE,
)
