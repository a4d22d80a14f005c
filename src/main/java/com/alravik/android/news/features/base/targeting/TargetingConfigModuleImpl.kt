package com.alravik.android.news.features.base.targeting

import com.alravik.android.news.features.base.targeting.module_components.AnalyticsImpl

/** A module of the targeting config: the front and position it is placed at, and its analytics entries. */
class TargetingConfigModuleImpl(val front: String?, val position: Int, val analytics: List<AnalyticsImpl>) {
    /**
     * A missing or non-numeric "position" becomes -1, which matches no row; analytics entries that
     * are not objects are dropped.
     */
    companion object {
        /** Reads a module of the config's "modules" list. */
        @JvmStatic
        fun from(module: Map<*, *>): TargetingConfigModuleImpl = TargetingConfigModuleImpl(
            module["front"]?.toString(),
            (module["position"] as? Number)?.toInt() ?: -1,
            (module["analytics"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
                .map { AnalyticsImpl(it["type"]?.toString() ?: "", it["value"]?.toString()) }
        )
    }
}
