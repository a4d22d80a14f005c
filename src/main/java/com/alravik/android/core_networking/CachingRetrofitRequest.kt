/*
 * Builds Retrofit requests that check an in-memory object cache keyed by URL before going to the
 * network, optionally transform the server type into a runtime type, and store the result back in
 * that cache. A builder collects the URL, main call, optional fallback call, cache policy,
 * lifetime, transformer and listener, and the request copies them at construction. submit() either
 * answers the listener at once from ObjectCache or enqueues the main call with a
 * ContentRetrievalCallback. That callback turns a response into a result or, on error, tries a
 * stored object and then the fallback call before reporting the error.
 */
package com.alravik.android.core_networking

import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.Transformer
import com.alravik.android.core_networking.ContentRetriever.CachePolicy
import com.alravik.android.exceptions.InvalidEntityException
import java.io.IOException
import java.util.Objects
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 
 * @param IntermediateType the type returned from the server
 * @param T the type used at runtime after any transformation
 */
open class CachingRetrofitRequest<IntermediateType, T> private constructor(builder: TypeTransformingBuilder<IntermediateType, T>) : CancelableRetrofitRequest {

    private val url: String = builder.url
    private val cachePolicy: CachePolicy = builder.cachePolicy
    private val cacheLifetime: Long = builder.cacheLifetime
    private val type: Class<out T> = builder.type
    private val mainCall: Call<IntermediateType> = builder.mainCall
    private val fallback: Call<IntermediateType>? = builder.fallback
    private val listener: ContentRetrievalListener<T>? = builder.listener
    private val transformer: Transformer<IntermediateType, T>? = builder.transformer

    /**
     * Only the main call is cancelled; the fallback call is not touched, and the callback drops
     * results by checking the cancelled flag of the call it receives.
     */
    override fun cancel() {
        mainCall.cancel()
    }

    override fun isCanceled(): Boolean {
        return mainCall.isCanceled
    }

    /**
     * A cache hit reaches the listener on the calling thread before submit returns and no network
     * call is made; on a miss the listener is reached later from the enqueued callback.
     */
    override fun submit(): CancelableRequest {
        val previousResult = ObjectCache.getCachedResult(url, cachePolicy)
        if (previousResult != null) {
            listener?.onResponse(previousResult as T)
        } else {
            mainCall.enqueue(
                ContentRetrievalCallback(
                    url,
                    cachePolicy,
                    cacheLifetime,
                    transformer,
                    listener,
                    fallback
                )
            )
        }
        return this
    }

    /**
     * Mutable builder whose defaults are no caching, zero lifetime, no fallback and no listener;
     * url, transformer and mainCall can still be replaced before build().
     */
    open class TypeTransformingBuilder<IntermediateType, T>(
            url: String,
            type: Class<out T>,
            mainCall: Call<IntermediateType>,
            transformer: Transformer<IntermediateType, T>?
    ) {

        var url: String = url
        var transformer: Transformer<IntermediateType, T>? = transformer
        val type: Class<out T> = type
        internal var cachePolicy: CachePolicy = CachePolicy.UNCACHED
        internal var cacheLifetime: Long = 0
        var mainCall: Call<IntermediateType> = mainCall
        internal var fallback: Call<IntermediateType>? = null
        internal var listener: ContentRetrievalListener<T>? = null

        open fun withCaching(caching: CachePolicy, cacheLifetime: Long): TypeTransformingBuilder<IntermediateType, T> {
            cachePolicy = caching
            this.cacheLifetime = cacheLifetime
            return this
        }

        open fun withCaching(caching: CachePolicy, cacheLifetime: Long, fallback: Call<IntermediateType>?): TypeTransformingBuilder<IntermediateType, T> {
            withCaching(caching, cacheLifetime)
            this.fallback = fallback
            return this
        }

        open fun withListener(listener: ContentRetrievalListener<T>?): TypeTransformingBuilder<IntermediateType, T> {
            this.listener = listener
            return this
        }

        /**
         * requireNonNull throws a NullPointerException with this message when no transformer was
         * set.
         */
        open fun build(): TypeTransformingRequest<IntermediateType, T> {
            Objects.requireNonNull(transformer, "transformer is required")
            return TypeTransformingRequest(this)
        }

    }

    /**
     * Builder for requests whose server and runtime types match, so the transformer starts null
     * and stays optional.
     */
    class BasicBuilder<T>(
            url: String,
            type: Class<out T>,
            mainCall: Call<T>
    ) : TypeTransformingBuilder<T, T>(url, type, mainCall, null) {

        /**
         * The overrides only narrow the return type, so chained calls keep BasicBuilder and can
         * still reach withTransformer.
         */
        override fun withCaching(caching: CachePolicy, cacheLifetime: Long): BasicBuilder<T> {
            super.withCaching(caching, cacheLifetime)
            return this
        }

        override fun withCaching(caching: CachePolicy, cacheLifetime: Long, fallback: Call<T>?): BasicBuilder<T> {
            super.withCaching(caching, cacheLifetime, fallback)
            return this
        }

        override fun withListener(listener: ContentRetrievalListener<T>?): BasicBuilder<T> {
            super.withListener(listener)
            return this
        }

        fun withTransformer(transformer: Transformer<T, T>): BasicBuilder<T> {
            this.transformer = transformer
            return this
        }

        /**
         * Skips the parent's transformer check; with a null transformer the callback passes the
         * body through unchanged.
         */
        override fun build(): BasicRetrofitRequest<T> {
            return BasicRetrofitRequest(this)
        }

    }

    open class TypeTransformingRequest<IntermediateType, T> internal constructor(builder: TypeTransformingBuilder<IntermediateType, T>) : CachingRetrofitRequest<IntermediateType, T>(builder)

    open class BasicRetrofitRequest<T> internal constructor(builder: BasicBuilder<T>) : TypeTransformingRequest<T, T>(builder)

    /**
     * Handles the main call's result, and also the fallback call's result when re-entered from
     * onFailure; cacheCall is that fallback.
     */
    class ContentRetrievalCallback<IntermediateType, T> internal constructor(
            private val url: String,
            private val cachePolicy: CachePolicy,
            private val cacheLifetime: Long,
            private val transformer: Transformer<IntermediateType, T>?,
            private val listener: ContentRetrievalListener<T>?,
            private val cacheCall: Call<IntermediateType>?
    ) : Callback<IntermediateType> {

        override fun onResponse(call: Call<IntermediateType>, response: Response<IntermediateType>) {
            // A response for a call cancelled after enqueue is dropped without notifying the
            // listener.
            if (call.isCanceled) {
                return
            }

            if (!response.isSuccessful) {
                onFailure(call, ContentRetriever.convertRetrofitErrorResponse(response))
            } else {
                try {
                    listener?.onResponse(determineResult(response))
                } catch (e: Exception) {
                    onFailure(call, e)
                }

            }
        }

        override fun onFailure(call: Call<IntermediateType>, t: Throwable) {
            if (call.isCanceled) {
                return
            }
            // The lookup here omits the cache policy, unlike submit(); the fallback call runs only
            // when nothing is stored for the URL.
            if (cachePolicy.staleReadOnError()) {
                val previousResult = ObjectCache.getCachedResult<Any>(url)
                if (previousResult != null) {
                    // If an object is stored but no listener is set, control falls through to the
                    // final onError, which also does nothing without a listener.
                    if (listener != null) {
                        listener.onResponse(previousResult as T)
                        return
                    }
                } else if (cacheCall != null) {
                    try {
                        // Runs the fallback synchronously on the thread delivering this failure.
                        // If onResponse then fails it re-enters here with the same call, and
                        // Retrofit throws IllegalStateException on a second execute, which the
                        // catch below absorbs so the original error is reported instead of
                        // looping.
                        val result = cacheCall.execute()
                        if (result.isSuccessful) {
                            // The fallback response is handled exactly like a main response,
                            // including transformation and cache writes.
                            onResponse(cacheCall, result)
                            return
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: RuntimeException) {
                        e.printStackTrace()
                    }

                }
            }
            // Reports the original failure, not any error from the fallback attempt.
            listener?.onError(ContentRetriever.convertRetrofitThrowable(t))
        }

        @Throws(InvalidEntityException::class)
        private fun determineResult(response: Response<IntermediateType>): T {
            // Computed up front so a 304 refresh and a fresh write use the same expiry.
            val expiration = cacheExpiration(cacheLifetime)
            val rawResponse = response.raw()
            // A 304 answered through the HTTP cache means the stored object is still current, so
            // only its expiry is extended.
            if (response.code() == 304 && rawResponse.cacheResponse() != null) {
                ObjectCache.updateCachedResult(url, expiration)
            }
            val stickyResult = ObjectCache.getCachedResult<T>(url)
            // When the response came only from the HTTP cache and an object is already stored for
            // this URL, that object is returned without parsing or transforming the body again.
            if (rawResponse.cacheResponse() != null && rawResponse.networkResponse() == null && stickyResult != null) {
                return stickyResult
            }
            val body = response.body()
            // With no transformer, or a null body, the body is cast straight to T.
            val result = (if (transformer != null && body != null) transformer.transform(body) else body) as T
            if (cachePolicy.writeCache()) {
                // A null result throws here; onResponse catches it and passes it to onFailure.
                ObjectCache.putCachedResult(url, result!!, expiration)
            }
            return result
        }

    }

    companion object {
        private fun cacheExpiration(cacheLifetime: Long): Long {
            // overflow check
            val proposedReturn = System.currentTimeMillis() + cacheLifetime
            // Example: a lifetime of 60_000 ms at time 1_000_000 gives 1_060_000. If the sum
            // overflows Long it wraps negative, falls below cacheLifetime, and the lifetime itself
            // is returned instead.
            return if (proposedReturn >= cacheLifetime) proposedReturn else cacheLifetime
        }
    }

}
