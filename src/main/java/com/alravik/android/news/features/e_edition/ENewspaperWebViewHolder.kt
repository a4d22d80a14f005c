/*
 * Keeps one e-edition WebView for the whole app. getWebView builds and configures it on the first
 * call, loads the URL from GetEEditionUrlUseCase, and returns the same instance after that. Two
 * observers set up at construction watch the subscription key and the user id. A changed value
 * wipes all cookies, and a present value reloads the page. The WebView client adds a token to
 * navigations and trims history, while popups go to the latest callback.
 */
package com.alravik.android.news.features.e_edition

import android.content.Context
import android.os.Message
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import com.alravik.android.ads.ConsentService
import com.alravik.android.extensions.setCookies
import com.alravik.android.news.R
import com.alravik.android.subscriptions.SubscriptionRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton for Web View to cache and reset it when login state changes by clearing cookies
 */
@Singleton
class ENewspaperWebViewHolder @Inject constructor(
    subscriptionRepository: SubscriptionRepository,
    private val getEEditionUrlUseCase: GetEEditionUrlUseCase,
    @ApplicationContext val context: Context
) {
    /**
     * Null until the first getWebView call, so until then loadPaperUrl does nothing because of its
     * safe calls.
     */
    private var webView: WebView? = null
    /**
     * The key and user id start as the values at construction and follow each emission; an
     * emission that differs from the last seen value clears cookies.
     */
    private var lastLlsValue: String? = subscriptionRepository.getLlsKey().value
    private var lastUserIdValue: String? = subscriptionRepository.getGupUser().value?.guid
    /**
     * Replaced on every getWebView call, so popups reach the latest caller; it is assigned before
     * the WebView that reads it is created.
     */
    private lateinit var callback: EEditionViewModel.NewWindowCallback

    init {
        // Never removed, which suits the singleton's lifetime. A key that differs from the last
        // one clears cookies first, then any non-empty key reloads. So key "a" after "a" reloads
        // without clearing, and a null or empty key clears without reloading.
        subscriptionRepository.getLlsKey().observeForever { llsKey ->
            if (llsKey != lastLlsValue) {
                clearCookies()
            }
            lastLlsValue = llsKey
            if (!llsKey.isNullOrEmpty()) {
                loadPaperUrl()
            }
        }
        // Same pattern for the user id: a change from a guid to null clears cookies without
        // reloading, and any non-null guid reloads.
        subscriptionRepository.getGupUser().observeForever { gupUser ->
            if (gupUser?.guid != lastUserIdValue) {
                clearCookies()
            }
            lastUserIdValue = gupUser?.guid
            if (gupUser?.guid != null) {
                loadPaperUrl()
            }
        }
    }

    private fun loadPaperUrl() {
        // Cookies are set for the exact URL before loadUrl, so they are in place for the first
        // request.
        webView?.setCookies(getEEditionUrlUseCase.invoke(), ConsentService.getTargetingCookieValue(context))
        webView?.loadUrl(getEEditionUrlUseCase.invoke())
    }

    private fun clearCookies() {
        // CookieManager is process-wide, so this wipes cookies for every WebView in the app;
        // removal runs asynchronously, and flush persists the store.
        android.webkit.CookieManager.getInstance().removeAllCookies(null)
        android.webkit.CookieManager.getInstance().flush()
    }

    private fun applySettings(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowContentAccess = true
        webView.settings.allowFileAccess = true
        webView.settings.databaseEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT

        val cookieManager = android.webkit.CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are off by default for each WebView, so they must be enabled for
        // this instance.
        cookieManager.setAcceptThirdPartyCookies(webView, true)
    }

    fun getWebView(callback: EEditionViewModel.NewWindowCallback): WebView {
        this.callback = callback
        if (webView == null) {
            val webView = WebView(context)
            applySettings(webView)
            webView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            webView.settings.javaScriptCanOpenWindowsAutomatically = true
            // Both settings are needed for window.open and target=_blank links to reach
            // onCreateWindow instead of loading in this view.
            webView.settings.setSupportMultipleWindows(true)
            val appUserAgent = "${webView.settings.userAgentString} ${webView.context.getString(R.string.app_user_agent)}"
            webView.settings.userAgentString = appUserAgent

            // Some E-EDITION use BB choice, if need we add bbchoicetoken=bb_html5
            // BB choice redirect will open in the same webview (webViewClient Configured below) and we may see the BB choice page in the history, so we're going to clear the history after page finished.
            webView.webViewClient = object : EEditionWebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    val url = request?.url
                    if (url != null && url.isHierarchical && url.getQueryParameter("bbchoicetoken") == null) {
                        val loadUrl = url.buildUpon()
                            .appendQueryParameter("bbchoicetoken", "bb_html5")
                            .build()
                        webView.loadUrl(loadUrl.toString())
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, request)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    val history = view?.copyBackForwardList()
                    history?.let {
                        val currentIndex = it.currentIndex
                        // If the previous entry was a login page, the subscriber access page or
                        // the same URL, history is cleared so back cannot return there.
                        if (currentIndex - 1 >= 0) {
                            val previousItem = it.getItemAtIndex(currentIndex - 1)
                            if ((previousItem?.url?.contains("login") == true ||
                                        previousItem?.url?.contains("subscriber-only-access-enews") == true ||
                                        previousItem?.url == url)) {
                                webView.clearHistory()
                            }
                        }
                    }
                }
            }

            webView.webChromeClient = object : WebChromeClient() {
                override fun onCreateWindow(
                    originalWebview: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    // Uses the most recently registered callback
                    this@ENewspaperWebViewHolder.callback.newWindow(resultMsg)

                    // Returning true promises a new window, so the callback must send resultMsg
                    // with a WebView attached.
                    return true
                }
            }
            this.webView = webView
            loadPaperUrl()
        }

        return webView!!
    }
}
