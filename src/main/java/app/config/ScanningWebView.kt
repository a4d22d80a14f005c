/*
 * Overrides loadDataWithBaseURL so that, when the SDK is fully set up and picks HtmlInjection, the
 * HTML gets the script added and a JavaScript bridge is registered before the load goes on. The
 * method first reads Lorvemex singletons under singletonsLock and chooses a stash id and a passby
 * flag. Only when passby is true does it forward the load, between Runtime.pauseHook and
 * unpauseHook, using the call policy for that id. While only incompleteSingletons exist, the HTML
 * is forwarded unchanged.
 */
package app.config

import android.util.Log
import android.webkit.WebView
import com.lorvemex.sdk.Lorvemex
import com.lorvemex.sdk.Runtime
import com.lorvemex.sdk.WebView_Interface
import java.util.UUID

/**
 * Injects the integration script into HTML passed to loadDataWithBaseURL, then calls the original method.
 */
abstract class ScanningWebView protected constructor() : WebView(null) {
    companion object {
        /**
         * Computed once per process, so every instance registers its bridge under the same name: a
         * fixed prefix followed by a UUID with its dashes removed.
         */
        val bridgeName = "cfnt" + UUID.randomUUID().toString().replace("-", "").replace("'", "")
    }

    override fun loadDataWithBaseURL(baseUrl: String?, originalHTMLString: String, mimeType: String?, encoding: String?, historyUrl: String?) {
        var lastData = originalHTMLString
        // Every error branch, including any thrown Exception, yields 0L to false, and then this
        // method does not forward the load at all.
        val (stashID, passby) = try {
            Lorvemex.singletonsLock.lock()
            // The lock is held only to read the reference; the local copy is used afterwards even
            // if the singletons change meanwhile.
            val singletons = Lorvemex.singletons
            Lorvemex.singletonsLock.unlock()
            if (singletons == null) {
                Lorvemex.singletonsLock.lock()
                val incompleteSingletons = Lorvemex.incompleteSingletons
                Lorvemex.singletonsLock.unlock()
                if (incompleteSingletons == null) {
                    Log.e("LorvemexSDK", "missing instance on ildwbu")
                    0L to false
                } else {
                    val id = incompleteSingletons.instance.stashID_WebView_loadDataWithBaseURL
                    if (id != null) {
                        // not fully initialized yet: call the original without injecting
                        Log.w("LorvemexSDK", "passby ildwbu")
                        id to true
                    } else {
                        Log.e("LorvemexSDK", "error ildwbu")
                        0L to false
                    }
                }
            } else {
                val instance = singletons.instance
                val id = instance.stashID_WebView_loadDataWithBaseURL
                if (id != null) {
                    // integration decides per WebView and baseUrl. NoOp leaves the HTML as given
                    // but still forwards it.
                    val integration = instance.integration(this, baseUrl)
                    when (integration) {
                        is Integration.NoOp -> {}
                        is Integration.HtmlInjection -> {
                            // JavaScript is enabled and the bridge added before the HTML is
                            // replaced, so both are in place when the injected page loads.
                            settings.javaScriptEnabled = true
                            addJavascriptInterface(WebView_Interface(this), bridgeName)
                            lastData = integration.htmlInjection.inject(originalHTMLString)
                        }
                    }
                    id to true
                } else {
                    Log.e("LorvemexSDK", "error ldwbu")
                    0L to false
                }
            }
        } catch (e: Exception) {
            Log.e("LorvemexSDK", "error in ldwbu")
            0L to false
        }
        if (passby) try {
            Runtime.pauseHook(stashID)
            // Swizzle calls loadDataWithBaseURL again with lastData. DirectFromJNI hands the same
            // five arguments to the native original. Any other policy forwards nothing, though
            // pause and unpause still run.
            when (Runtime.getOriginalCallPolicy(stashID)) {
                Runtime.OriginalCallPolicy.Swizzle -> {
                     loadDataWithBaseURL(baseUrl, lastData, mimeType, encoding, historyUrl)
                }
                Runtime.OriginalCallPolicy.DirectFromJNI -> {
                     Runtime.nativeInvokeCallOriginalVoidMethod(stashID, this, arrayOf(baseUrl, lastData, mimeType, encoding, historyUrl))
                }
                else -> {} // no-op
            }
            Runtime.unpauseHook(stashID)
        } catch (e: Throwable) {
            Log.e(
                "LorvemexSDK",
                "error call ldwbu"
            )
        }
    }
}
