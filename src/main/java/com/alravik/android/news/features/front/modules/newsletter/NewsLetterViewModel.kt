/*
 * Holds the newsletter now on offer plus a queue of upsell configs, and carries the module through
 * a subscription. subscribe stores the email and launches performSubscribe. saveStatus records the
 * list code and moves config on to the next upsell.
 */
package com.alravik.android.news.features.front.modules.newsletter

import android.content.Context

import com.alravik.android.configuration.impl.NewsLetterConfig
import com.alravik.android.content.news.articles.entities.NewsletterPublicationResponse
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.news.features.base.utils.UrlProducer
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class NewsLetterViewModel(
    val context: Context,
    var config: NewsLetterConfig? = null,
    var upsell: MutableList<NewsLetterConfig>? = null
) {
    var justSubscribed = false

    internal val newsletterSignupUrl: String =
        UrlProducer.produceNewsletterSignupUrl(context.applicationContext) ?: ""

    /**
     * Resolved once at construction, preferring the signed-in user's email; a later subscribe does
     * not change it on this instance.
     */
    val email: String? = SubscriptionManager.getGupUser(context)?.email
        ?: PreferencesManager.getNewsletterEmail(context)

    var fullAnalyticsName: String = ""

    fun subscribe(
        inputEmail: String,
        context: Context,
        listener: ContentRetrievalListener<NewsletterPublicationResponse>
    ) {
        PreferencesManager.setNewsletterEmail(context, inputEmail)
        MainScope().launch {
            performSubscribe(context, this@NewsLetterViewModel, inputEmail, listener)
        }
    }

    fun saveStatus(context: Context) {
        config?.let {
            val savedRawString = PreferencesManager.getNewsLetterSubscriptions(context)
            // For example, stored "a,b" with listCode "c" and upsell [D, E] becomes "a,b,c",
            // config D and upsell [E]; with no upsell left config becomes null, which the module
            // shows as its final thank-you state.
            val saved = savedRawString.split(",").toMutableList()
            saved.add(it.listCode)
            PreferencesManager.setNewsLetterSubscriptions(context,saved.joinToString(","))
            justSubscribed = true
            println("Config: before ${config?.title}")
            config = upsell?.removeFirstOrNull()
            println("Config: after ${config?.title}")
        }
    }

}
