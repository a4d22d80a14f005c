package com.alravik.android.news.settings

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.alravik.android.utils.StringTags

/** A legal document (privacy policy, terms of service): the page at EXTRA_URL in a WebView. */
class ActivityLawyerese : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a title extra, the activity keeps its default title. Without a URL, the WebView
        // stays blank.
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }
        val webView = WebView(this)
        setContentView(webView)
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    companion object {
        /**
         * The key is the literal "URL". Senders must use EXTRA_URL or URL_TAG to be found.
         */
        const val EXTRA_URL = "URL"
        /** The name SettingsView gives the same extra. */
        const val URL_TAG = EXTRA_URL
        const val EXTRA_TITLE = StringTags.TITLE
    }
}
