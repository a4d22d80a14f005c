package com.lorvemex.sdk

import app.config.MainThread

import android.webkit.JavascriptInterface
import android.webkit.WebView

import java.lang.ref.WeakReference

import kotlin.concurrent.withLock

@Suppress("KotlinJniMissingFunction", "unused", "UNUSED_PARAMETER")
class WebView_Interface(webView: WebView) {
    private val webViewRef: WeakReference<WebView> = WeakReference(webView)

    @Suppress("JavascriptInterface")
    @JavascriptInterface
    fun postDebugMessage(message: String) {
    }

    /***
     * Called from the JS side with an error payload,
     * which is submitted on the main thread
     */
    @JavascriptInterface
    fun postWerrorMessage(payload: String) {
        // Read once here: the WebView may already be collected, since only a weak reference is
        // held.
        val webView = webViewRef.get()
        // Takes a snapshot under the lock; the Lorvemex.InstanceHolder is then used outside it, on
        // the main thread.
        val singletons = Lorvemex.singletonsLock.withLock {
            Lorvemex.singletons
        }
        singletons?.let {
            // JavaScript interface calls arrive off the main thread, and the WebView must be
            // touched on the main thread.
            MainThread.runOnMainThread {
                // A null WebView or null singletons drop the payload silently.
                if (webView != null)
                    submitWerror(webView, it, payload)
            }
        }
    }

    private fun submitWerror(webView: WebView, instanceHolder: Lorvemex.InstanceHolder, message: String) {
        instanceHolder.instance.submitWerrorCallback(webView, message)
    }
}
