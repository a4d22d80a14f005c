/*
 * Fetches one recommended story related to an article and stores it on the supplied Module,
 * clearing it whenever the fetch cannot run or fails. load launches the request in the context's
 * lifecycle scope on the IO dispatcher. The result reaches the module through the listener's
 * onResponse. Three cases set recommendedContent back to null: onError, an uncaught exception in
 * the coroutine, and a context that is not a LifecycleOwner.
 */
package com.alravik.android.news.features.article

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.alravik.android.configuration.entities.MoreLikeThisRecAIConfig
import com.alravik.android.content.news.articles.getDefaultSiteCode
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.data_rec_ai.models.MoreStoriesAbout
import com.alravik.android.data_rec_ai.models.PremiumFilter
import com.alravik.android.euclid_repository.impl.ContentRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MoreLikeThisRecAIUseCase(
    internal var articleItem: Module,
    internal var config: MoreLikeThisRecAIConfig,
) {

    /**
     * Any item able to hold a recommended Content. This class writes to it from the listener
     * callbacks and from the exception handler.
     */
    interface Module {
        var recommendedContent: Content?
    }

    private fun clearContent() {
        articleItem.recommendedContent = null
    }

    private var dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * An exception escaping the launched coroutine is handled here by clearing the content,
     * instead of propagating.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
        clearContent()
    }

    fun load(article: Article, anonymousId: String, context: Context, isCapiProd: Boolean, recAiBaseUrl: String) {
        (context as? LifecycleOwner)?.let { lifecycleOwner ->
            lifecycleOwner.lifecycleScope?.launch(dispatcher + coroutineExceptionHandler) {
                ContentRepository.getMoreStoriesAbout(
                    context,
                    MoreStoriesAbout.Request(
                        siteCode = getDefaultSiteCode(),
                        contentId = article.id,
                        visitorId = anonymousId,
                        premiumFilter = if (config.premiumOnly) {
                            // premiumOnly requests premium stories only; otherwise premium stories
                            // are excluded, so no request asks for a mix.
                            PremiumFilter.PremiumOnly
                        } else {
                            PremiumFilter.ExcludePremium
                        },
                    ),
                    object : ContentRetrievalListener<Content> {
                        override fun onResponse(result: Content) {
                            articleItem.recommendedContent = result
                        }

                        override fun onError(e: Exception) {
                            clearContent()
                        }
                    },
                    isCapiProd,
                    recAiBaseUrl
                )
            }
        } ?: run {
            // A context without a lifecycle cannot host the request, so the module is cleared
            // instead.
            clearContent()
        }
    }
}
