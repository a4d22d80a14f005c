/*
 * Handles an OkHttp response from a content API: the subclass's networkRequest starts the call and
 * this object receives the callbacks. onResponse either reuses an ObjectCache entry, when the
 * response was served or revalidated by the HTTP cache, or parses the body as a ContentApiResponse
 * and hands its data.response to the subclass's handleSuccess. parseResponse converts that data on
 * the shared parser executor and passes the result to the listener. The canceled flag is checked
 * before each delivery, and handleFailure can fall back to a cached object by key before it
 * reports an error.
 */
package com.alravik.android.core_networking

import com.fasterxml.jackson.databind.ObjectMapper
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.Parser
import com.alravik.android.content.Transformer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.ExecutorService

abstract class RootContentApiRequest<IntermediateType, T>(
        val key: String? = null,
        val cachePolicy: ContentRetriever.CachePolicy = ContentRetriever.CachePolicy.UNCACHED,
        private val cacheLifetime: Long = 0,
        private val intermediateType: Class<IntermediateType>,
        val type: Class<T>,
        val listener: ContentRetrievalListener<T>? = null,
        val transformer: Transformer<IntermediateType, T>? = null
) : CancelableRetrofitRequest, Callback {

    /**
     * Set only by cancel; once true, responses, conversions and failures stop reaching the
     * listener.
     */
    var canceled = false

    val mapper: ObjectMapper = Parser.objectMapper
    val executor: ExecutorService = Parser.parserExecutor

    abstract fun networkRequest()

    override fun cancel() {
        if (listener is CancelableRequest) {
            listener.cancel()
        }

        canceled = true
    }

    override fun isCanceled(): Boolean {
        return canceled
    }

    override fun submit(): CancelableRequest? {
        networkRequest()
        // Returns this same object cast to CancelableRequest, so a caller's cancel reaches the
        // cancel below.
        return this as CancelableRequest
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response on every path, including the early return when canceled.
        response.use {
            if (this.canceled) return

            if (!response.isSuccessful) {
                handleFailure(IOException(response.message()))
            } else {
                var result: Any? = null
                val key = key
                // Cached objects are reused only with a key and a cache-writing policy, and never
                // when the target type is Map.
                if (key != null && cachePolicy.writeCache() && type != Map::class.java) {
                    if (response.cacheResponse() != null) {
                        val networkResponse = response.networkResponse()
                        // A null networkResponse means the response came straight from the HTTP
                        // cache; a 304 means the cache was revalidated.
                        if (networkResponse == null || networkResponse.code() == 304) {
                            val skipIOIfUnmodified = networkResponse?.code() == 304
                            result = ObjectCache.getCachedResult(key)
                            if (result != null && skipIOIfUnmodified) {
                                // Only a revalidation extends the expiry; a pure cache hit keeps
                                // the old one.
                                ObjectCache.updateCachedResult<IntermediateType>(key, cacheExpiration(cacheLifetime))
                            }
                        }
                    }
                }

                if (result == null) {
                    val apiResponse = response.body()?.let {
                        try {
                            // The body is read here, inside use, before the response is closed.
                            mapper.readValue(it.charStream(), ContentApiResponse::class.java)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            null
                        }
                    }
                    result = apiResponse?.data?.response
                    // A missing body, a parse error and an absent data.response all end as the
                    // same 404 failure.
                    result?.also { handleSuccess(it) } ?: handleFailure(IOException("404 - not found"))
                } else {
                    executor.submit {
                        // A cached object that is not an instance of type is treated as not found
                        // rather than cast.
                        if (result != null && type.isAssignableFrom(result?.javaClass)) {
                            val response = type.cast(result)
                            if (listener == null || response == null) {
                                handleFailure(IOException("404 - not found"))
                            } else {
                                listener.onResponse(response)
                            }
                        } else {
                            handleFailure(IOException("404 - not found"))
                        }
                    }
                }
            }
        }
    }

    abstract fun handleSuccess(data: Any)

    fun parseResponse(data: Any) {
        executor.submit {
            try {
                // convertValue maps the parsed data, which has no specific type yet, onto
                // intermediateType.
                val response: IntermediateType = mapper.convertValue<IntermediateType>(data, intermediateType)
                // Checked after conversion, so a cancel during conversion suppresses delivery.
                if (!this.canceled) {
                    listener?.onResponse(determineResult(response, key, cachePolicy, cacheLifetime, null, type, transformer))
                }
            } catch (ex: Exception) {
                if (!this.canceled) {
                    handleFailure(ex)
                }
            }
        }
    }

    fun handleFailure(t: Throwable) {
        if (this.canceled) return

        val error = ContentRetriever.convertRetrofitThrowable(t)

        if (cachePolicy.staleReadOnError()) {
            var cachedResult: T? = null
            // Without a key there is nothing to look up, so the error is reported.
            key?.let { cachedResult = ObjectCache.getCachedResult(it, null) }
            if (cachedResult != null) {
                // A stale object replaces the error; onError is not called in that case.
                listener?.onResponse(cachedResult as T)
                return
            }
        }

        listener?.onError(error)
    }

    override fun onFailure(call: Call, e: IOException) {
        // Transport-level failures from OkHttp follow the same cancel check and stale-read
        // fallback.
        handleFailure(e)
    }
}
