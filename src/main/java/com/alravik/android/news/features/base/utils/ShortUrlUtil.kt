package com.alravik.android.news.features.base.utils

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Short links: the short-link service answers a short URL with a redirect to the full one, which
 * is read without following it.
 */
object ShortUrlUtil {

    interface ShortUrlHandler {
        fun handleUrl(url: String)
        fun handleError(e: Exception)
        fun getUrl(): String?
    }

    /**
     * Redirects are not followed, so the first answer's Location header can be read. The SSL
     * setting also stops an http-to-https hop from being followed.
     */
    private val client by lazy { OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build() }

    /** Asks for [url] off the main thread; the handler gets the full URL (or the error) on the main thread. */
    @JvmStatic
    fun decodeShortUrl(url: String, handler: ShortUrlHandler) {
        val main = Handler(Looper.getMainLooper())
        // execute() blocks, so each call runs on its own new thread.
        Thread {
            try {
                // use closes the response. A non-redirect answer, or one without Location, becomes
                // an IOException that reaches handleError.
                val location = client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    response.header("Location")?.takeIf { response.isRedirect }
                        ?: throw IOException("no redirect for $url: ${response.code()}")
                }
                // Both outcomes are posted to the main looper, never delivered on the worker
                // thread.
                main.post { handler.handleUrl(location) }
            } catch (e: Exception) {
                main.post { handler.handleError(e) }
            }
        }.start()
    }
}
