package com.alravik.android.news.features.article

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.alravik.android.ads.AdUtility
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.TaboolaRecommendation
import com.alravik.android.news.features.base.utils.TaboolaUtils
import com.alravik.android.news.features.base.utils.UrlProducer
import com.alravik.android.utils.GeneralUtilities

import kotlinx.coroutines.launch

/**
 * Loads Taboola's recommendations for an article's page into its row, in the reader's Taboola
 * session (continued with the one the answer gives) and for the device's advertising id; a failed
 * request leaves the row empty.
 */
class TaboolaRecommendationsUseCase(private val module: Module) {

    interface Module {
        fun setRecommendations(recommendations: List<@JvmSuppressWildcards TaboolaRecommendation.TaboolaAsset>)
    }

    /** Works only when context is a LifecycleOwner, which the request ends with; else nothing is asked. */
    fun load(article: Article, context: Context) {
        // Without a LifecycleOwner there is no scope to run the request in, and an article without
        // a URL has no page to ask about. Both cases return without calling setRecommendations, so
        // the row stays empty.
        val lifecycleOwner = context as? LifecycleOwner ?: return
        val url = article.url ?: return
        val deviceId = AdUtility.getDeviceTargetingId()
        if (deviceId != null) {
            request(context, lifecycleOwner, url, deviceId)
        } else {
            // With no targeting id, the advertising id is fetched instead. If that is missing too,
            // the request still goes out, with an empty device id.
            GeneralUtilities.getAdvertisingId(context) { request(context, lifecycleOwner, url, it ?: "") }
        }
    }

    private fun request(context: Context, lifecycleOwner: LifecycleOwner, url: String, deviceId: String) {
        val requestUrl = UrlProducer.produceTaboolaArticleRequestUrl(context, url, TaboolaUtils.getCurrentSession(context), deviceId)
        // The request runs in the owner's lifecycleScope, so it is cancelled when the owner is
        // destroyed.
        lifecycleOwner.lifecycleScope.launch {
            NewsContent.loadTaboolaRecommendation(context, requestUrl)
                .onSuccess {
                    // The session is stored before the row updates, so the next request continues
                    // it.
                    TaboolaUtils.updateSession(it.session, context)
                    module.setRecommendations(it.assets)
                }
                .onFailure { module.setRecommendations(emptyList()) }
        }
    }
}
