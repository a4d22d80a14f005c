/*
 * Builds the ordered rows of an asset's landing page, each a LandingPageItem that carries a
 * view-type constant and the data its row needs. The content constructor fills the list in a
 * single pass, in this order: the asset row, tagline, description, an optional ad, topics, times,
 * feedback, optional related content, optional recommendations and a closing spacer. After
 * construction, editDescription and editTagline swap those rows in place. The id, url, type and
 * section are set once by that constructor and are read-only from outside.
 */
package com.alravik.android.news.features.base.asset_landing

import android.content.Context
import android.text.format.DateUtils
import com.alravik.android.ads.AdParams
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.Topic
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist
import com.alravik.android.content.news.articles.impl.ContentImpl
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import java.util.Calendar

/**
 * The rows of an asset's landing page: the asset itself (gallery, video, playlist, image, AR
 * experience or a story's promo), its tagline and description, an ad, its topics, its times, the
 * feedback link, related content and the recommendations, as the items whose view types the
 * adapter builds rows from.
 */
class AssetLandingPageViewModel private constructor() {

    /**
     * The list order is the row order; the list is public and mutable, so callers can change it
     * after construction.
     */
    val items: MutableList<LandingPageItem> = mutableListOf()
    var assetId: String = ""
        private set
    var assetUrl: String? = null
        private set
    var contentType: Content.ContentType? = null
        private set
    var section: String? = null
        private set

    /** A push alert's page: its description and tagline only. */
    constructor(description: String?, tagLine: String?) : this() {
        // A push-alert page has just these two rows, and its tagline may be null.
        items += LandingPageTaglineItem(tagLine)
        items += LandingPageDescriptionItem(description ?: "")
    }

    constructor(context: Context, content: Content, relatedContent: List<Content>?) : this() {
        assetId = content.id
        assetUrl = content.url
        contentType = content.contentType
        section = content.ssts
        // The first matching branch wins, so a Video or Image whose type is VRVIDEO still gets its
        // own row, while an Article of that type gets the AR row instead of a promo; content that
        // matches no branch gets no asset row, and the page starts at the tagline.
        when {
            content is AssetGallery -> items += LandingPageGalleryItem(content)
            content is Video -> items += LandingPageVideoItem(content)
            content is VideoPlaylist -> items += LandingPagePlaylistItem(content)
            content is Image -> items += LandingPageImageItem(content)
            content.contentType == Content.ContentType.VRVIDEO -> items += LandingPageAugmentedRealityItem(content)
            content is Article -> items += LandingPagePromoItem(content)
        }
        // The tagline starts empty (null) and is only filled by a later editTagline call.
        items += LandingPageTaglineItem(null)
        items += LandingPageDescriptionItem(content.description ?: "")
        // The ad row appears only when the reader lacks the ad-free feature and the content itself
        // allows ads.
        if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id) && content.areAdsEnabled()) {
            val params = AdParams.MutableBuilder(context).setContentUrl(content.url).setContentId(content.id)
                .setSsts(content.ssts).setTopic(content.primaryTag?.name).build()
            // Only ContentImpl supplies exclusions; any other content gets an empty list.
            items += LandingPageAdItem(params, content.ssts, (content as? ContentImpl)?.contentApiExclusions ?: emptyList())
        }
        items += LandingPageTopicsItem(content.relatedTopics)
        // The updated time shows only when there is a modified date that is later than the created
        // one, or when there is no created date. For example, created 10:00 and modified 11:00
        // gives both parts, while modified 09:00 gives only the published part.
        items += LandingPageBottomTimeItem(time(context, R.string.article_published, content.dateCreated),
            content.dateModified?.takeIf { content.dateCreated == null || it.after(content.dateCreated) }
                ?.let { time(context, R.string.article_updated, it) })
        items += LandingPageItem(VIEW_TYPE_FEEDBACK)
        // The asset itself is dropped from its related content; if nothing else remains, there is
        // no recirculation row.
        relatedContent?.filter { it.id != content.id }?.takeIf { it.isNotEmpty() }?.let { items += LandingPageRecircItem(it) }
        if (recommendationsEnabled(context, content)) {
            items += LandingPageItem(VIEW_TYPE_RECOMMENDATIONS_HEADER)
            // Each of the four rows gets its own new view for its recommendation.
            repeat(RECOMMENDATION_COUNT) { items += LandingPageTaboolaContent(RecommendedContentView(context)) }
        }
        // Whatever came before, the spacer is always the last row.
        items += LandingPageItem(VIEW_TYPE_SPACER)
    }

    fun editDescription(description: String) {
        // Items are immutable, so each matching row is replaced by a new one at the same position
        // rather than changed.
        items.replaceAll { if (it is LandingPageDescriptionItem) LandingPageDescriptionItem(description) else it }
    }

    fun editTagline(tagLine: String) {
        items.replaceAll { if (it is LandingPageTaglineItem) LandingPageTaglineItem(tagLine) else it }
    }

    /**
     * This returns null when there is no time, so either part of the time row may be null.
     * Otherwise the date and time, with an abbreviated month, are put into the label string.
     */
    private fun time(context: Context, label: Int, time: Calendar?): String? = time?.let {
        context.getString(label, DateUtils.formatDateTime(context, it.timeInMillis,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_ABBREV_MONTH))
    }

    /** Taboola's recommendations under galleries and videos, as the config turns them on. */
    private fun recommendationsEnabled(context: Context, content: Content): Boolean {
        val config = ApplicationConfiguration.getAppConfig(context)
        // Galleries are gated by the article recommendations flag; every other type gets no
        // recommendations.
        return when (content.contentType) {
            Content.ContentType.PHOTOS -> config.isTaboolaArticleRecommendationsEnabled(context)
            Content.ContentType.VIDEO -> config.isTaboolaVideoRecommendationsEnabled(context)
            else -> false
        }
    }

    /**
     * Rows with no data of their own, such as feedback, the recommendations header and the spacer,
     * use this base class directly.
     */
    open class LandingPageItem(val viewType: Int)
    class LandingPageGalleryItem(val assetGallery: AssetGallery) : LandingPageItem(VIEW_TYPE_GALLERY)
    class LandingPageVideoItem(val video: Video) : LandingPageItem(VIEW_TYPE_VIDEO)
    class LandingPagePlaylistItem(val playlist: VideoPlaylist) : LandingPageItem(VIEW_TYPE_PLAYLIST)
    class LandingPageImageItem(val image: Image) : LandingPageItem(VIEW_TYPE_IMAGE)
    class LandingPagePromoItem(val promo: Article) : LandingPageItem(VIEW_TYPE_PROMO)
    class LandingPageAugmentedRealityItem(val content: Content) : LandingPageItem(VIEW_TYPE_AR)
    class LandingPageDescriptionItem(val text: String) : LandingPageItem(VIEW_TYPE_DESCRIPTION)
    class LandingPageTaglineItem(val text: String?) : LandingPageItem(VIEW_TYPE_TAGLINE)
    class LandingPageAdItem(val adParams: AdParams?, val cst: String?, val contentApiExclusions: List<String>) : LandingPageItem(VIEW_TYPE_AD)
    class LandingPageTopicsItem(val tagModelList: List<Topic>) : LandingPageItem(VIEW_TYPE_TOPICS)
    class LandingPageBottomTimeItem(val firstPart: String?, val secondPart: String?) : LandingPageItem(VIEW_TYPE_TIMESTAMP)
    class LandingPageRecircItem(val content: List<Content>) : LandingPageItem(VIEW_TYPE_RECIRC)
    class LandingPageTaboolaContent(val recommendedContentView: RecommendedContentView?) : LandingPageItem(VIEW_TYPE_RECOMMENDATION)

    /**
     * Asset rows use 1 to 6 and the other rows 10 to 19; the values must stay distinct, because
     * the view type alone tells the rows apart.
     */
    companion object {
        const val VIEW_TYPE_GALLERY = 1
        const val VIEW_TYPE_VIDEO = 2
        const val VIEW_TYPE_PLAYLIST = 3
        const val VIEW_TYPE_IMAGE = 4
        const val VIEW_TYPE_PROMO = 5
        const val VIEW_TYPE_AR = 6
        const val VIEW_TYPE_DESCRIPTION = 10
        const val VIEW_TYPE_AD = 11
        const val VIEW_TYPE_TIMESTAMP = 12
        const val VIEW_TYPE_TOPICS = 13
        const val VIEW_TYPE_FEEDBACK = 14
        const val VIEW_TYPE_RECIRC = 15
        const val VIEW_TYPE_SPACER = 16
        const val VIEW_TYPE_RECOMMENDATIONS_HEADER = 17
        const val VIEW_TYPE_RECOMMENDATION = 18
        const val VIEW_TYPE_TAGLINE = 19

        /** The recommendation rows Taboola may fill. */
        private const val RECOMMENDATION_COUNT = 4
    }
}
