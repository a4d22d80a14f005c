package com.alravik.android.core_networking

import android.content.Context
import com.alravik.android.content.Parser
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import java.io.File
import java.io.IOException

/**
 * The app's HTTP client: one OkHttp client with a disk cache, and the Retrofit built on it.
 */
object ContentRetriever {

    /**
     * How a request uses the caches: whether it may be answered from them, whether it writes
     * them, and whether a stale copy stands in when the network fails.
     */
    enum class CachePolicy {
        /** Always from the network; nothing is cached. */
        UNCACHED,
        /** A fresh cached copy if there is one, else the network; a stale copy on error. */
        PREFER_FRESH,
        /** Always asks the network (a 304 keeps the copy); a stale copy on error. */
        REFRESH,
        /** A fresh copy only: from the cache within its lifetime, else the network. */
        STRICT_FRESHNESS;

        fun getRequestHeaders(cacheLifetime: Long): Map<String, String> = when (this) {
            UNCACHED, REFRESH -> mapOf("Cache-Control" to "no-cache")
            PREFER_FRESH, STRICT_FRESHNESS -> mapOf("Cache-Control" to "max-age=${cacheLifetime / 1000}")
        }

        fun staleReadOnError(): Boolean = this == PREFER_FRESH || this == REFRESH

        fun writeCache(): Boolean = this != UNCACHED
    }

    private const val CONTENT_API_HOST = "https://content-api.content-host.example/"
    private const val DISK_CACHE_BYTES = 20L * 1024 * 1024

    private var userAgentVersion: String? = null
    private var retrofit: Retrofit? = null

    @JvmStatic
    var okHttpClient: OkHttpClient? = null
        private set

    @JvmStatic
    fun setUserAgentVersion(version: String) {
        userAgentVersion = version
    }

    @JvmStatic
    fun initRetrofit(context: Context) {
        val client = OkHttpClient.Builder()
            .cache(Cache(File(context.cacheDir, "http"), DISK_CACHE_BYTES))
            .addInterceptor { chain ->
                val version = userAgentVersion
                chain.proceed(if (version == null) chain.request() else chain.request().newBuilder().header("User-Agent", version).build())
            }
            .build()
        okHttpClient = client
        retrofit = Retrofit.Builder()
            .baseUrl(CONTENT_API_HOST)
            .client(client)
            .addConverterFactory(JacksonConverterFactory.create(Parser.objectMapper))
            .build()
    }

    @JvmStatic
    fun getRetrofit(): Retrofit = retrofit ?: throw IllegalStateException("ContentRetriever.initRetrofit has not run")

    /**
     * What the object cache holds for [key], else what the HTTP cache holds for [cacheOnlyCall]
     * (a call that may not reach the network), or null.
     */
    @JvmStatic
    fun <T> getCachedObject(key: String, type: Class<T>, cacheOnlyCall: Call<T>): T? {
        ObjectCache.getCachedResult<T>(key)?.let { return it }
        return try {
            val response = cacheOnlyCall.execute()
            response.body()?.takeIf { response.isSuccessful && type.isInstance(it) }
        } catch (e: IOException) {
            null
        }
    }

    @JvmStatic
    fun convertRetrofitErrorResponse(response: Response<*>): Exception = HttpException(response)

    @JvmStatic
    fun convertRetrofitThrowable(t: Throwable): Exception = t as? Exception ?: Exception(t)

    /** Headers that let OkHttp answer from its cache however old the copy is, without the network. */
    @JvmStatic
    fun getStaleReadHeaders(): Map<String, String> = mapOf("Cache-Control" to "only-if-cached, max-stale=${Int.MAX_VALUE}")

    @JvmStatic
    fun clearDiskCache() {
        okHttpClient?.cache()?.evictAll()
        ObjectCache.clear()
    }
}
