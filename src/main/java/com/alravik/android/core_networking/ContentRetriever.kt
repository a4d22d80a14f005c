package com.alravik.android.core_networking

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alravik.android.content.CancelableRequest
import com.alravik.android.content.Parser
import com.alravik.android.exceptions.InvalidEntityException
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.news.features.configuration.entities.atoms.AtomsService
import com.fasterxml.jackson.module.kotlin.KotlinModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import java.io.File
import java.io.IOException
import java.io.InputStream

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

        /**
         * The lifetime is in milliseconds but sent as seconds: 90000 ms gives max-age=90, and
         * anything under 1000 ms gives max-age=0.
         */
        fun getRequestHeaders(cacheLifetime: Long): Map<String, String> = when (this) {
            UNCACHED, REFRESH -> mapOf("Cache-Control" to "no-cache")
            PREFER_FRESH, STRICT_FRESHNESS -> mapOf("Cache-Control" to "max-age=${cacheLifetime / 1000}")
        }

        /**
         * Only these two fall back to a stale copy. STRICT_FRESHNESS and UNCACHED report the
         * error.
         */
        fun staleReadOnError(): Boolean = this == PREFER_FRESH || this == REFRESH

        /**
         * Every policy except UNCACHED stores its results in the object cache (see
         * determineResult).
         */
        fun writeCache(): Boolean = this != UNCACHED
    }

    private const val CONTENT_API_HOST = "https://content-api.content-host.example/"
    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes of HTTP cache.
     */
    private const val DISK_CACHE_BYTES = 20L * 1024 * 1024

    /**
     * The interceptor reads this on every request, so a version set after initRetrofit still
     * applies.
     */
    private var userAgentVersion: String? = null
    private var filesDir: File? = null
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
                // With no version set, the request goes out unchanged with OkHttp's own
                // User-Agent.
                chain.proceed(if (version == null) chain.request() else chain.request().newBuilder().header("User-Agent", version).build())
            }
            .build()
        // Until this runs, get fails the !! check, so loadRawResult and loadUntyped throw
        // NullPointerException.
        okHttpClient = client
        // Kept so loadUntyped can save without a Context. Before initRetrofit it is null and
        // nothing is saved.
        filesDir = context.filesDir
        retrofit = Retrofit.Builder()
            .baseUrl(CONTENT_API_HOST)
            .client(client)
            .addConverterFactory(JacksonConverterFactory.create(entityMapper))
            // answers on the main thread, as Retrofit gives them on Android (it looks for the
            // Dalvik VM, which a JVM host such as the tests' is not)
            .callbackExecutor { mainThread.post(it) }
            .build()
    }

    @JvmStatic
    fun getRetrofit(): Retrofit = retrofit ?: throw IllegalStateException("ContentRetriever.initRetrofit has not run")

    /** The Retrofit of the atoms (paywall and offer copy) service. */
    val atomsRetrofit: Retrofit
        get() = getRetrofit()

    /** The atoms config at [url]; an HTTP error or a body that does not parse throws. */
    suspend fun requestAtomsConfig(atomsService: AtomsService, url: String): AtomsConfiguration =
        atomsService.getAtomsConfig(url)

    /** A config saved by writeConfig, or null when there is none or it does not parse. */
    suspend inline fun <reified T> readConfig(file: File, dispatcher: CoroutineDispatcher): T? = withContext(dispatcher) {
        // A missing path, or one that is not a regular file, gives null without reading anything.
        if (!file.isFile) null else try {
            entityMapper.readValue(file, T::class.java)
        } catch (e: IOException) {
            null
        }
    }

    /** A config bundled with the app, or null when it does not parse. */
    suspend inline fun <reified T> readConfig(inputStream: InputStream, dispatcher: CoroutineDispatcher): T? = withContext(dispatcher) {
        try {
            // use closes the stream whether parsing succeeds or fails.
            inputStream.use { entityMapper.readValue(it, T::class.java) }
        } catch (e: IOException) {
            null
        }
    }

    /** Saves [config] as JSON to [fileName] in the app's files, for readConfig on the next start. */
    suspend fun writeConfig(context: Context, fileName: String, config: Any) = withContext(Dispatchers.IO) {
        // Unlike the readers, a write failure here is thrown to the caller.
        entityMapper.writeValue(File(context.filesDir, fileName), config)
    }

    /**
     * What the object cache holds for [key], else what the HTTP cache holds for [cacheOnlyCall]
     * (a call that may not reach the network), or null.
     */
    @JvmStatic
    fun <T> getCachedObject(key: String, type: Class<T>, cacheOnlyCall: Call<T>): T? {
        // The object cache is checked first, so the HTTP call runs only on a miss.
        ObjectCache.getCachedResult<T>(key)?.let { return it }
        return try {
            // execute blocks the calling thread until the call answers.
            val response = cacheOnlyCall.execute()
            // An unsuccessful response, or a body of the wrong type, gives null rather than a
            // failed cast.
            response.body()?.takeIf { response.isSuccessful && type.isInstance(it) }
        } catch (e: IOException) {
            null
        }
    }

    private fun get(url: String, headers: Map<String, String>, callback: Callback): okhttp3.Call {
        val request = Request.Builder().url(url).apply { headers.forEach { (name, value) -> header(name, value) } }.build()
        // The call is enqueued at once. The returned call is what cancel acts on.
        return okHttpClient!!.newCall(request).also { it.enqueue(callback) }
    }

    /**
     * Lazy, so the main Looper is looked up only when an answer is first posted.
     */
    private val mainThread by lazy { Handler(Looper.getMainLooper()) }

    /** A call as the app's cancelable request. */
    internal fun cancelable(call: okhttp3.Call): CancelableRequest = object : CancelableRequest {
        override fun cancel() = call.cancel()
        override fun isCanceled() = call.isCanceled
    }

    /**
     * The bytes at [url] under [cachePolicy]; when the network fails and the policy allows it, a
     * stale copy from the HTTP cache. The listener is called on the main thread.
     */
    @JvmStatic
    fun loadRawResult(url: String, cachePolicy: CachePolicy, listener: ContentRetrievalListener<ByteArray>?): CancelableRequest =
        rawRequest(url, cachePolicy, onMainThread(listener))

    /** [listener], called on the main thread. */
    private fun <T> onMainThread(listener: ContentRetrievalListener<T>?) = object : ContentRetrievalListener<T> {
        override fun onResponse(data: T) {
            // A null listener still gets a post, which then does nothing.
            mainThread.post { listener?.onResponse(data) }
        }

        override fun onError(e: Exception) {
            mainThread.post { listener?.onError(e) }
        }
    }

    /** loadRawResult's request, answered on OkHttp's thread. */
    private fun rawRequest(url: String, cachePolicy: CachePolicy, listener: ContentRetrievalListener<ByteArray>): CancelableRequest {
        fun callback(staleRetry: Boolean): Callback = object : Callback {
            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                // use closes the response before the listener runs. A missing body counts as a
                // failure.
                val body = response.use { it.body()?.bytes() }
                // Non-2xx answers also go through onFailure, so they too may fall back to a stale
                // copy.
                if (response.isSuccessful && body != null) listener.onResponse(body)
                else onFailure(call, IOException("HTTP ${response.code()} ${response.message()}"))
            }

            override fun onFailure(call: okhttp3.Call, e: IOException) {
                // A cancelled call reports nothing, not even an error.
                if (call.isCanceled) return
                // The retry reads from the cache only and uses staleRetry false, so a second
                // failure goes to the listener instead of looping.
                if (staleRetry && cachePolicy.staleReadOnError()) get(url, getStaleReadHeaders(), callback(false))
                else listener.onError(e)
            }
        }
        // The lifetime passed is 0, so PREFER_FRESH and STRICT_FRESHNESS both send max-age=0 here.
        return cancelable(get(url, cachePolicy.getRequestHeaders(0L), callback(true)))
    }

    /**
     * Loads the JSON object at [url]; on success it is also written to [fileName] (when given) in
     * the app's files, where getUntyped finds it on the next start. Parsed and written off the main
     * thread, answered on it.
     */
    @JvmStatic
    fun loadUntyped(url: String, fileName: String?, listener: ContentRetrievalListener<MutableMap<String, Any>>?): CancelableRequest {
        // Wrapped once, so parse errors and network errors both reach the listener on the main
        // thread.
        val answer = onMainThread(listener)
        // UNCACHED has no stale fallback, so a network failure goes straight to onError.
        return rawRequest(url, CachePolicy.UNCACHED, object : ContentRetrievalListener<ByteArray> {
            override fun onResponse(data: ByteArray) {
                // Parsing runs on OkHttp's callback thread, which keeps it off the main thread.
                val parsed = try {
                    @Suppress("UNCHECKED_CAST")
                    Parser.objectMapper.readValue(data, MutableMap::class.java) as MutableMap<String, Any>
                } catch (e: IOException) {
                    // A body that does not parse is reported and never saved, so the last good
                    // file stays.
                    answer.onError(e)
                    return
                }
                // The raw bytes are saved, not the parsed map; getUntyped parses them again.
                if (fileName != null) filesDir?.let { File(it, fileName).writeBytes(data) }
                answer.onResponse(parsed)
            }

            override fun onError(e: Exception) = answer.onError(e)
        })
    }

    /** Saves [map] to [fileName] in the app's files, for getUntyped on the next start. */
    @JvmStatic
    fun saveUntyped(context: Context, fileName: String, map: Map<String, Any>) =
        File(context.filesDir, fileName).writeBytes(Parser.objectMapper.writeValueAsBytes(map))

    /**
     * The JSON object last saved to [fileName] by loadUntyped or saveUntyped, or, when there is none or it does
     * not parse, the one bundled as [rawRes].
     */
    @JvmStatic
    fun getUntyped(context: Context, fileName: String?, rawRes: Int): Map<String, Any> {
        // A null fileName, or no saved file, goes straight to the bundled resource.
        val saved = fileName?.let { File(context.filesDir, it) }?.takeIf { it.isFile }
        if (saved != null) {
            try {
                // Only IOException falls back to the bundled copy. Any other exception reaches the
                // caller.
                return readMap(saved.readBytes())
            } catch (e: IOException) {
                // a damaged copy gives way to the bundled one
            }
        }
        // The bundled copy has no fallback: if it fails to parse, the exception reaches the
        // caller.
        return context.resources.openRawResource(rawRes).use { readMap(it.readBytes()) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun readMap(bytes: ByteArray) = Parser.objectMapper.readValue(bytes, Map::class.java) as Map<String, Any>

    /** The app's mapper that also knows Kotlin constructors, so keys left out take their defaults. */
    @PublishedApi
    internal val entityMapper by lazy { Parser.objectMapper.copy().registerModule(KotlinModule.Builder().build()) }

    /** Turns a JSON object already read into a map into [type]. */
    @JvmStatic
    @Throws(InvalidEntityException::class)
    fun <T> parseJsonEntityFromMap(map: Map<String, Any?>, type: Class<T>): T = try {
        // Conversion failures arrive as IllegalArgumentException and are rethrown as the checked
        // InvalidEntityException.
        entityMapper.convertValue(map, type)
    } catch (e: IllegalArgumentException) {
        throw InvalidEntityException(e)
    }

    /** parseJsonEntityFromMap for a Kotlin class. */
    @JvmStatic
    @Throws(InvalidEntityException::class)
    fun <T> parseJsonEntityFromMapK(map: Map<String, Any?>, type: Class<T>): T = parseJsonEntityFromMap(map, type)

    @JvmStatic
    fun convertRetrofitErrorResponse(response: Response<*>): Exception = HttpException(response)

    /**
     * A Throwable that is not an Exception, such as an Error, is wrapped so callers always get an
     * Exception.
     */
    @JvmStatic
    fun convertRetrofitThrowable(t: Throwable): Exception = t as? Exception ?: Exception(t)

    /** Headers that let OkHttp answer from its cache however old the copy is, without the network. */
    @JvmStatic
    fun getStaleReadHeaders(): Map<String, String> = mapOf("Cache-Control" to "only-if-cached, max-stale=${Int.MAX_VALUE}")

    @JvmStatic
    fun clearDiskCache() {
        // Clears both caches. Before initRetrofit there is no HTTP cache, but the object cache is
        // still cleared.
        okHttpClient?.cache()?.evictAll()
        ObjectCache.clear()
    }
}
