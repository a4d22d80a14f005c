package com.alravik.android.news.features.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import com.alravik.android.ads.AdParams
import com.alravik.android.ads.DfpAdRetriever
import com.alravik.android.ads.TransitionalItemProvider
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.configuration.ApplicationConfiguration

/**
 * The pages of a swiped (inline) gallery: its slides, and the transitional Ad Manager ads that
 * the provider places between them. A tap on a slide is handed to the listener with its page.
 */
class AdapterInlineGallery(
    private val context: Context,
    private val listener: InlineGalleryListener?,
    private val gallery: AssetGallery,
    private val provider: TransitionalItemProvider<Content>,
    private val adParams: AdParams?,
    private val isFront: Boolean,
    private val frontPosition: Int,
    private val cst: String?,
    private val frontAssignment: String
) : PagerAdapter() {

    interface InlineGalleryListener {
        fun onInlineGalleryClicked(position: Int)
    }

    /**
     * Each ad page keeps one retriever, which outlives destroyItem. Paging back reuses the loaded
     * ad instead of requesting another, and only onDestroy drops the retrievers.
     */
    private val adRetrievers = mutableMapOf<Int, DfpAdRetriever>()

    override fun getCount(): Int = provider.count

    /**
     * The page view itself is the key object that instantiateItem returns.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page: View = if (provider.isAd(position)) {
            FrameLayout(context).apply {
                val retriever = adRetrievers.getOrPut(position) {
                    // An explicit cst takes precedence over the gallery's ssts. When no adParams
                    // are given, they are built from the gallery id and front assignment.
                    DfpAdRetriever(context as? Activity ?: context, ApplicationConfiguration.getAdConfig(context), "transitional_gallery",
                        cst ?: gallery.ssts, adParams ?: AdParams.MutableBuilder(context).setContentId(gallery.id)
                            .setFrontAssignment(frontAssignment).build(),
                        null, null, if (isFront) "Front gallery" else "Gallery", ApplicationConfiguration.getAppConfig(context).criteoConfig)
                }
                (retriever.ad.parent as? ViewGroup)?.removeView(retriever.ad)
                // The ad view may still sit in the frame of an earlier instance of this page. A
                // view can have only one parent, so it is detached before it is added here.
                addView(retriever.ad)
            }
        } else {
            FlexGlideImageView(context).apply {
                setImage(provider.getItem(position) as? Image, true)
                contentDescription = provider.getItem(position)?.headline
                setOnClickListener { listener?.onInlineGalleryClicked(position) }
            }
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    fun isAdPosition(position: Int): Boolean = provider.isAd(position)

    /** The slide at the page; null for an ad page. */
    fun getItem(position: Int): Any? = provider.getItem(position)

    /** The page of the slide with this content id; the first page when none has it. */
    fun getPositionFromId(id: String): Int =
        (0 until count).firstOrNull { provider.getItem(it)?.id == id } ?: 0

    /** The slide's view on a landing page, as a module event of the gallery. */
    fun trackLandingPageGalleryAnalytics(position: Int, context: Context) {
        // The label counts pages from 1, so page 0 is tagged "[1]". Ad pages count in the
        // numbering too.
        AnalyticsUtility.gaModuleArticleTap(context, "gallery|${gallery.id}|[${position + 1}]", provider.getItem(position))
    }

    fun onResume() = adRetrievers.values.forEach { it.resume() }

    fun onPause() = adRetrievers.values.forEach { it.pause() }

    /**
     * Requests are cancelled before the map is cleared. After this, onResume and onPause do
     * nothing until new ad pages are built.
     */
    fun onDestroy() {
        adRetrievers.values.forEach { it.cancelAdRequest() }
        adRetrievers.clear()
    }
}
