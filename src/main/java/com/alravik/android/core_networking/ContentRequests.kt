package com.alravik.android.core_networking

import android.util.Log
import com.alravik.android.content.Transformer
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * When an entry written now with [cacheLifetime] stops being fresh; an overflowing sum gives the
 * lifetime itself.
 */
fun cacheExpiration(cacheLifetime: Long): Long {
    val expiration = System.currentTimeMillis() + cacheLifetime
    // An overflowing sum wraps negative and so drops below cacheLifetime. With a Long.MAX_VALUE
    // lifetime the entry then expires at Long.MAX_VALUE.
    return if (expiration < cacheLifetime) cacheLifetime else expiration
}

/**
 * Turns a parsed response into the type the request wants, through [transformer] where there is
 * one, and keeps it in the object cache under [key] when the policy writes the cache.
 * [existing] is a result already in hand, returned as it is.
 */
fun <I, T> determineResult(
    response: I,
    key: String?,
    cachePolicy: ContentRetriever.CachePolicy,
    cacheLifetime: Long,
    existing: T?,
    type: Class<T>,
    transformer: Transformer<I, T>?
): T {
    // An existing result skips the transformer and is not written to the cache again.
    if (existing != null) return existing
    // The cast throws ClassCastException when the value is not a T. A null value fails the !!
    // check.
    val result = type.cast(if (transformer != null) transformer.transform(response) else response)!!
    if (key != null && cachePolicy.writeCache()) {
        ObjectCache.putCachedResult(key, result, cacheExpiration(cacheLifetime))
    }
    return result
}

/** For fire-and-forget requests whose failure changes nothing: logs the exception and goes on. */
val ignoreCoroutineExceptionHandler = CoroutineExceptionHandler { _, e -> Log.w("ContentRequests", "ignored: $e") }
