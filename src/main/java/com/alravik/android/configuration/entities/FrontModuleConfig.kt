package com.alravik.android.configuration.entities

import com.alravik.android.configuration.impl.FrontElementType

/** One module slot on a front. */
interface FrontModuleConfig {
    val type: FrontElementType
    val position: Int
    val displayName: String
    val itemCount: Int
    val featuredTopicsTag: String
}
