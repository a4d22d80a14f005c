/*
 * Enqueues one HEAD call on ContentRetriever's shared client and returns a cancel handle at once,
 * so the listener is called later from OkHttp's background thread.
 */
package com.alravik.android.core_networking

import com.alravik.android.content.CancelableRequest
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * HEAD requests: the listener gets the response's headers, or the error.
 */
object HeaderRetriever {
    @JvmStatic
    fun headRequest(url: String, listener: ContentRetrievalListener<MutableMap<String, List<String>>>?): CancelableRequest {
        val call = ContentRetriever.okHttpClient!!.newCall(Request.Builder().url(url).head().build())
        call.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // A HEAD response has no body, so closing first loses nothing; the code, message
                // and headers stay readable.
                response.close()
                // Any code outside 200–299 becomes an IOException, e.g. "HTTP 404 Not Found".
                if (response.isSuccessful) listener?.onResponse(response.headers().toMultimap())
                else listener?.onError(IOException("HTTP ${response.code()} ${response.message()}"))
            }

            override fun onFailure(call: Call, e: IOException) {
                // A cancelled call also fails here, and is dropped so cancelling reports nothing.
                if (!call.isCanceled) listener?.onError(e)
            }
        })
        return ContentRetriever.cancelable(call)
    }
}
