package com.alravik.android.news.features.base.targeting

import com.alravik.android.content.Transformer

/** The targeting config as fetched: its JSON object. */
class TargetingConfigurationImpl : TargetingConfiguration(), Transformer<Map<String, Any>, TargetingConfigurationImpl> {
    var config: Map<String, Any> = mapOf()
        private set

    override fun transform(input: Map<String, Any>): TargetingConfigurationImpl {
        config = input
        return this
    }
}
