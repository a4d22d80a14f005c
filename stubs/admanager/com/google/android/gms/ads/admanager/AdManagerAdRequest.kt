// Stand-in for Google's Ad Manager request (com.google.android.gms.ads.admanager.AdManagerAdRequest),
// which the one served play-services-ads (19.0.1) does not have: a plain record of what the app asks
// for (custom targeting, category exclusions, content URL). Only the members the app calls.
package com.google.android.gms.ads.admanager

class AdManagerAdRequest private constructor(builder: Builder) {
    val customTargeting: Map<String, String> = LinkedHashMap(builder.targeting)
    val categoryExclusions: List<String> = ArrayList(builder.exclusions)
    val contentUrl: String? = builder.url

    class Builder {
        internal val targeting = LinkedHashMap<String, String>()
        internal val exclusions = ArrayList<String>()
        internal var url: String? = null

        fun addCustomTargeting(key: String, value: String): Builder = apply { targeting[key] = value }

        fun addCategoryExclusion(category: String): Builder = apply { exclusions.add(category) }

        fun setContentUrl(contentUrl: String): Builder = apply { url = contentUrl }

        fun build() = AdManagerAdRequest(this)
    }
}
