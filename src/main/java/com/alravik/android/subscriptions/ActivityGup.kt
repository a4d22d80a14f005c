package com.alravik.android.subscriptions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Fallback for GUP login, create-account and activate when no custom tab is available: a WebView
 * that loads the GUP page and hands its callback URLs to [Gup.handleCustomTabsPath].
 */
class ActivityGup : Activity() {

    private lateinit var webView: WebView
    /**
     * Set by the first callback URL; after that every URL is swallowed and onDestroy no longer
     * reports a cancel.
     */
    private var handled = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = GupWebViewClient()
        }
        setContentView(webView)
        // Only a fresh start loads the URL; with no URL extra the activity finishes at once and,
        // unhandled, reports a cancel. After recreation the WebView restores its page and history
        // instead.
        if (savedInstanceState == null) intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) } ?: finish()
        else webView.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    override fun onBackPressed() {
        // Back walks the page history first; backing out of the first page closes the activity,
        // which counts as a cancel.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // Leaving before any callback URL arrived is a cancel, as closing a custom tab is.
        if (isFinishing && !handled) Gup.onCancel()
        webView.destroy()
        super.onDestroy()
    }

    /** Intercepts the login-success/, login-cancel/ and login-authenticated/ callbacks. */
    private inner class GupWebViewClient : WebViewClient() {
        @Deprecated("Needed below API 24")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handle(url)

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            handle(request.url.toString())

        // Some flows redirect straight to the callback, so page starts are checked too.
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            if (!handle(url)) super.onPageStarted(view, url, favicon)
        }

        private fun handle(url: String): Boolean {
            // Ordinary pages load as usual (false); once handled, every URL is overridden so
            // nothing loads behind the finishing activity.
            if (handled || !url.startsWith(callbackBase(this@ActivityGup))) return handled
            // Set before dispatch, so a callback seen both here and in onPageStarted is handled
            // once.
            handled = true
            Gup.handleCustomTabsPath(url)
            finish()
            return true
        }
    }

    companion object {
        private const val EXTRA_URL = "gup_url"

        private fun callbackBase(context: Context) = "android-app://${context.packageName}/gup/"

        /**
         * Each outcome URL is the base plus its path and is passed as a query parameter, appended
         * after the flow's own query.
         */
        private fun callbacks(context: Context) = callbackBase(context).let {
            "authenticated-url=${it}login-authenticated/&success-url=${it}login-success/&cancel-url=${it}login-cancel/"
        }

        /**
         * The listener is already held by Gup, which routes the callbacks to it, so it is not kept
         * here. The session key is not sent: GUP login URLs carry only the long-lived key.
         */
        fun launchLogin(context: Context, gupListener: GupListener?, longLivedSessionKey: String?, sessionKey: String?,
                        anonymousId: String?, qsps: String? = null) {
            launch(context, Gup.buildLoginUrl("authenticate/?${callbacks(context)}", longLivedSessionKey, anonymousId, qsps))
        }

        fun launchCreateAccount(context: Context, gupListener: GupListener?, anonymousId: String?, qsps: String? = null) {
            // Same callbacks, with GUP asked to open on account creation; no long-lived key is
            // sent.
            launch(context, Gup.buildLoginUrl("authenticate/?requested-state=create-account&${callbacks(context)}", null, anonymousId, qsps))
        }

        fun launchActivate(context: Context, gupListener: GupListener?, qsps: String? = null) {
            launch(context, Gup.buildLoginUrl("account-lookup/?${callbacks(context)}", null, null, qsps))
        }

        private fun launch(context: Context, url: String) {
            val intent = Intent(context, ActivityGup::class.java).putExtra(EXTRA_URL, url)
            // Starting an activity from a context that is not an activity needs a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
