/*
 * Builds, once at construction, the flat list of rows a vertical gallery screen renders; each row
 * is a GalleryItem carrying the view type that decides its layout. A TransitionalItemProvider
 * built over the gallery's Image slides decides, position by position, whether a row is a slide or
 * an ad. Ad rows are numbered in the order they appear, and the recommendation rows are added
 * last, only when the app configuration turns them on. The list stays mutable and public after
 * init.
 */
package com.alravik.android.news.features.gallery_vertical

import android.content.Context
import com.alravik.android.ads.TransitionalItemProvider
import com.alravik.android.configuration.entities.AdConfiguration
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.news.features.base.asset_landing.RecommendedContentView
import com.alravik.android.news.features.configuration.ApplicationConfiguration

/**
 * The rows of a vertical gallery: its title, its slides with the gallery's ads between them (the
 * top slot first, then bottom slots, placed as the config's full-screen gallery ads are), and
 * Taboola's recommendations (a header and four rows) at the end.
 */
class VerticalGalleryViewModel(
    assetGallery: AssetGallery,
    val frontAssignment: String?,
    adConfig: AdConfiguration,
    val contentUrl: String,
    isAdFree: Boolean,
    context: Context
) {
    val items: MutableList<Any> = mutableListOf()

    init {
        items += GalleryTitleItem(assetGallery)
        // Slides that are not Image are dropped before the provider sees them, so provider
        // positions count images only; a gallery without Image slides gets no slide rows.
        val slides = assetGallery.slides.filterIsInstance<Image>()
        // The last argument turns ad placement on only when the user is not ad-free and the
        // gallery itself allows ads.
        val provider = TransitionalItemProvider<Content>(slides, 0, adConfig.fullscreenGalleryFirstAdAfterSlideNumber,
            adConfig.fullscreenGalleryAdFrequency, !isAdFree && assetGallery.areAdsEnabled())
        var adCount = 0
        for (position in 0 until provider.count) {
            if (provider.isAd(position)) {
                // adCount is post-incremented, so ad rows get 0, 1, 2 in list order; exclusions
                // are passed only when the gallery is a ContentImpl, otherwise null.
                items += GalleryAdItem(adCount++, assetGallery.cst, (assetGallery as? ContentImpl)?.contentApiExclusions, adConfig)
            } else {
                items += GallerySlideItem(provider.getItem(position) as Image, assetGallery.headline)
            }
        }
        // Checked on each construction, so a configuration change shows up in the next gallery
        // built.
        if (ApplicationConfiguration.getAppConfig(context).isTaboolaArticleRecommendationsEnabled(context)) {
            items += GalleryItem(ViewTypes.TABOOLA_HEADER)
            repeat(RECOMMENDATIONS) { items += TaboolaItem(RecommendedContentView(context)) }
        }
    }

    open class GalleryItem(val viewType: Int)
    class GalleryTitleItem(val assetGallery: AssetGallery) : GalleryItem(ViewTypes.TITLE)
    class GallerySlideItem(val image: Image, val galleryTitle: String?) : GalleryItem(ViewTypes.SLIDE)
    class GalleryAdItem(val adCount: Int, val cst: String?, val categoryExclusions: List<String?>?, val adConfig: AdConfiguration) :
        GalleryItem(ViewTypes.AD)
    class TaboolaItem(val recommendedContentView: RecommendedContentView) : GalleryItem(ViewTypes.TABOOLA_ITEM)

    private companion object {
        const val RECOMMENDATIONS = 4
    }
}
