/*
 * Runs a request that the subclass performs through Retrofit, and puts an ObjectCache lookup in
 * front of it. submit returns a cached object if the policy allows one. Otherwise it calls
 * performRequest: a successful response goes to determineResult, while a failed response or any
 * exception goes to onFailure. When the HTTP layer answered from its own cache, determineResult
 * reuses or refreshes the ObjectCache entry; otherwise it stores the body. onFailure can fall back
 * to stale data before it returns a converted error.
 */
package com.alravik.android.core_networking

import com.alravik.android.exceptions.InvalidEntityException
import retrofit2.Response
import java.io.IOException

abstract class RetrofitRequest<T>(
        private val url: String,
        private val body: Any? = null,
        private val cachePolicy: ContentRetriever.CachePolicy = ContentRetriever.CachePolicy.PREFER_FRESH,
        private val cacheLifetime: Long = 300000L,
        private val headers: Map<String, String>? = cachePolicy.getRequestHeaders(cacheLifetime)
) {

    suspend fun submit(): Result<T> {
        // A hit here, checked under the request's policy, skips the network entirely.
        var t: T? = ObjectCache.getCachedResult<T>(url, cachePolicy)
        if (t != null) {
            return Result.success(t)
        }

        try {
            val response = performRequest(url, headers, body)

            return when {
                response.isSuccessful -> determineResult(response)
                else -> onFailure(ContentRetriever.convertRetrofitErrorResponse(response))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from performRequest, not only I/O, goes down the stale-read fallback
            // path.
            return onFailure(e)
        }
    }

    private suspend fun onFailure(t: Throwable): Result<T> {
        // Fall back to stale data (cached or re-fetched with stale-read headers) when the policy allows it
        if (cachePolicy.staleReadOnError()) {
            val cachedResult = ObjectCache.getCachedResult<T>(url)
            if (cachedResult != null) {
                return Result.success(cachedResult)
            }
            try {
                // The retry sends only the stale-read headers and no body, so it relies on the
                // HTTP cache for the URL.
                val response = performRequest(url, ContentRetriever.getStaleReadHeaders())
                if (response.isSuccessful) {
                    return determineResult(response)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }

        return Result.failure(ContentRetriever.convertRetrofitThrowable(t))
    }

    abstract suspend fun performRequest(url: String, headers: Map<String, String>? = null, body: Any? = null): Response<T>

    private fun determineResult(response: Response<T>): Result<T> {
        val cacheExpiration = cacheExpiration(cacheLifetime)
        val raw = response.raw()

        // A 304 backed by a cache response means the HTTP cache revalidated, so the existing
        // ObjectCache entry gets a new expiry instead of a fresh object.
        if (response.code() == 304 && raw.cacheResponse() != null) {
            ObjectCache.updateCachedResult<T>(url, cacheExpiration)
        }
        val cachedResult = ObjectCache.getCachedResult<T>(url)
        return when {
            // When the response came only from the HTTP cache, the already built cached object is
            // returned, so the body is not stored again.
            raw.cacheResponse() != null && raw.networkResponse() == null && cachedResult != null -> Result.success(cachedResult)
            response.body() != null -> {
                val result = response.body()!!
                if (cachePolicy.writeCache()) {
                    ObjectCache.putCachedResult(url, result, cacheExpiration)
                }
                Result.success(result)
            }
            else -> Result.failure(InvalidEntityException("Wrong result type"))
        }
    }

    companion object {

        // Guards against overflow of the expiration timestamp
        private fun cacheExpiration(cacheLifetime: Long): Long {
            val expiration = System.currentTimeMillis() + cacheLifetime
            return when {
                // If the addition overflows, for example a cacheLifetime of Long.MAX_VALUE, the
                // sum wraps negative and falls below cacheLifetime, so cacheLifetime itself is
                // used.
                expiration < cacheLifetime -> cacheLifetime
                else -> expiration
            }
        }
    }

}
