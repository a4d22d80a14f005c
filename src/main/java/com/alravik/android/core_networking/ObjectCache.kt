package com.alravik.android.core_networking

import java.util.concurrent.ConcurrentHashMap

/**
 * Parsed objects kept in memory by request key, each with the time it stops being fresh.
 */
object ObjectCache {
    /**
     * Expiration is volatile because updateCachedResult changes it in place while other threads
     * may read it.
     */
    private class Entry(val value: Any, @Volatile var expiration: Long)

    private val entries = ConcurrentHashMap<String, Entry>()

    /**
     * With a policy, only a fresh entry is returned, and none for a policy that does not cache;
     * without one, an entry is returned however old it is.
     */
    @JvmStatic
    @JvmOverloads
    fun <T> getCachedResult(key: String, policy: ContentRetriever.CachePolicy? = null): T? {
        /**
         * A missing key gives null whatever the policy.
         */
        val entry = entries[key] ?: return null
        /**
         * An entry expiring exactly now still counts as fresh; only an earlier time is stale.
         */
        if (policy != null && (!policy.writeCache() || entry.expiration < System.currentTimeMillis())) return null
        @Suppress("UNCHECKED_CAST")
        return entry.value as T
    }

    /**
     * This is a separate JVM name so Java callers get a non-generic overload without a signature
     * clash.
     */
    @JvmStatic
    @JvmName("getCachedResultUntyped")
    fun getCachedResult(key: String, policy: ContentRetriever.CachePolicy): Any? = getCachedResult<Any>(key, policy)

    @JvmStatic
    fun putCachedResult(key: String, value: Any, expiration: Long) {
        entries[key] = Entry(value, expiration)
    }

    @JvmStatic
    fun updateCachedResult(key: String, expiration: Long) {
        // Only an existing entry is updated; an unknown key is ignored and nothing is added.
        entries[key]?.expiration = expiration
    }

    @JvmStatic
    @JvmName("updateCachedResultTyped")
    fun <T> updateCachedResult(key: String, expiration: Long) = updateCachedResult(key, expiration)

    @JvmStatic
    fun clear() = entries.clear()
}
