/*
 * Handles a tap on the premium hero. It sets the analytics front-card context, logs the tap with
 * the fixed label "premium|1", then passes the content to the listener with the premium section
 * type.
 */
package com.alravik.android.news.features.base.news

import android.view.View

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.SectionType
import com.alravik.android.news.features.base.analytics.AnalyticsUtility

/**
 * Click handler for the premium hero
 */
class PremiumHeroClickAction(
        private val content: Content,
        private val listener: SectionNewsListFragment.SectionNewsListClickListener,
        private val holder: PhoneSectionNewsListAdapter.PremiumContentViewHolder
) : (View) -> Unit {
    override fun invoke(v: View) {
        // The first flag is true for any content type other than TEXT.
        AnalyticsUtility.setOriginatingFrontCardContext(content.contentType != Content.ContentType.TEXT, true, false)
        AnalyticsUtility.gaModuleArticleTap(v.context, "premium|1", content)
        listener.onContentClicked(content, v, holder.forceOpenInStandaloneModule, SectionType.PREMIUM_CONTENT)
    }
}
