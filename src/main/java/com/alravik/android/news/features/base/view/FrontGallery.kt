/*
 * Binds an inline gallery to its pager. setData stores the gallery and uses the ad config and the
 * reader's ad-free access to decide how transitional ads are spaced between slides. It then builds
 * an AdapterInlineGallery over those slides and hands it to the pager. The adapter's click
 * callback becomes the section list's content click, carrying the gallery, this view and its place
 * on the front. The title view is public for callers to fill, and setData leaves it untouched.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.TransitionalItemProvider
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.base.AdapterInlineGallery
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager

/**
 * A photo gallery inline on a front: its hat and title, and its slides swiped in place (with the
 * transitional ads the config places between them for readers who see ads); a tap on a slide
 * opens the gallery.
 */
class FrontGallery @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /** The gallery shown, once its slides have loaded. */
    var data: AssetGallery? = null
        private set
    /**
     * The adapter from the latest setData call; it is null before the first call.
     */
    var adapter: AdapterInlineGallery? = null
        private set
    val title: TextView
    private val pager: InlineViewPager

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.front_gallery, this, true)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        title = findViewById(R.id.front_gallery_title)
        pager = findViewById(R.id.front_gallery_pager)
    }

    /**
     * Each call replaces the gallery, the ad provider and the adapter, and the pager switches to
     * the new adapter.
     */
    fun setData(gallery: AssetGallery, position: Int, context: Context, listener: SectionNewsListFragment.SectionNewsListClickListener) {
        data = gallery
        val adConfiguration = ApplicationConfiguration.getAdConfig(context)
        val configured = AdUtility.isAdConfigured(context, adConfiguration, "transitional_gallery")
        // Ads are supported only when the reader lacks the ad-free feature and the gallery itself
        // has ads enabled.
        val adsSupported = !SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id) && gallery.areAdsEnabled()
        // The provider starts at slide index 0 and gets the configured first-ad slide number. The
        // frequency is passed as 0 when the transitional_gallery placement isn't configured.
        val provider = TransitionalItemProvider(gallery.slides, 0, adConfiguration.inlineGalleryFirstAdAfterSlideNumber,
            if (configured) adConfiguration.inlineGalleryAdFrequency else 0, adsSupported)
        adapter = AdapterInlineGallery(context, object : AdapterInlineGallery.InlineGalleryListener {
            // The tapped page is not passed on: every tap reports the whole gallery at the front
            // position given to setData.
            override fun onInlineGalleryClicked(page: Int) = listener.onContentClicked(gallery, this@FrontGallery, position)
        }, gallery, provider, null, true, position, null, "front").also { pager.adapter = it }
    }
}
