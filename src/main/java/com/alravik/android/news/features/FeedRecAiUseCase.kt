/*
 * Sends a recommendation-training call to the content repository for a content id and site code,
 * tied to the user's anonymous id. The static trainRecAi entry point checks consent and the
 * feedRecAiConfig flag first. It then builds a use case over a repository created from the
 * context, and trainRecommendationAi launches the repository call in the background. Nothing is
 * returned to the caller.
 */
package com.alravik.android.news.features

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.alravik.android.ads.ConsentService
import com.alravik.android.core_networking.ignoreCoroutineExceptionHandler
import com.alravik.android.euclid_repository.IContentRepository
import com.alravik.android.euclid_repository.impl.ContentRepository
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FeedRecAiUseCase(private val contentRepository: IContentRepository) {

    /**
     * Training requests run on the IO dispatcher, and only this class can change it because the
     * field is private.
     */
    private var dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Returns before the request is sent. It does nothing at all when the context is not a
     * LifecycleOwner (an application context, for instance) or when no anonymous id is available.
     */
    fun trainRecommendationAi(context: Context, contentId: String, siteCode: String) {
        val anonymousId = SubscriptionManager.getAnonymousId(context)
        if (context is LifecycleOwner && anonymousId != null) {
            (context.lifecycleScope).launch(dispatcher + ignoreCoroutineExceptionHandler) {
                contentRepository.trainRecAi(contentId, anonymousId, siteCode)
            }
        }
    }

    companion object {
        @JvmStatic
        fun trainRecAi(context: Context, contentId: String, siteCode: String) {
            val feedRecAiConfig = ApplicationConfiguration.getAppConfig(context).feedRecAiConfig

            // Only an explicit DENIED status blocks training, so any other consent status passes,
            // provided the remote config flag is also enabled.
            if (ConsentService.authorizationStatus(context.applicationContext, ConsentService.RECOMMENDATION_AI) != ConsentService.DENIED &&
                feedRecAiConfig.getEnabled()
            ) {
                // A fresh use case and repository are built on every call, so nothing is cached
                // between calls.
                FeedRecAiUseCase(ContentRepository.createContentRepo(context)).trainRecommendationAi(context, contentId, siteCode)
            }
        }
    }
}
