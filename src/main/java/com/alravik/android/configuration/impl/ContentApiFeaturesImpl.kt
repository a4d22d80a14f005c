package com.alravik.android.configuration.impl

import com.alravik.android.configuration.entities.ContentApiFeatures

/** Reads "content_api_features"; a missing section turns every feature off. */
data class ContentApiFeaturesImpl(override val excludeAssetIds: Boolean = false) : ContentApiFeatures {
    companion object {
        /**
         * A null config, a missing key or a non-boolean value all give false, so the feature is
         * off.
         */
        @JvmStatic
        fun fromConfig(config: Map<String, Any?>?): ContentApiFeatures =
            ContentApiFeaturesImpl(config.boolean("excludeAssetIds"))
    }
}
