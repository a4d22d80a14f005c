package com.alravik.android.configuration.entities

/** Melsadex in-article unit settings. */
interface MelsadexConfig {
    val enabled: Boolean
    val paragraphPosition: Int
}
