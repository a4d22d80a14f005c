/*
 * Builds an asset landing page as a RecyclerView, with one row for each item in the view model's
 * list. getItemViewType gives every item its own key. onCreateViewHolder maps that key back to the
 * item and picks a layout from the item's viewType. onBindViewHolder fills the rows that are
 * refreshed on bind; gallery, ad, recirc and feedback rows are set up once, when they are created.
 * Creating the Taboola header row starts an asynchronous recommendation request, and its result
 * fills or removes the Taboola rows in viewModel.items. The owner must forward onResume, onPause
 * and onDestroy so the last gallery adapter and ad retriever follow the screen's lifecycle.
 */
package com.alravik.android.news.features.base.asset_landing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.DfpAdRetriever
import com.alravik.android.ads.TransitionalItemProvider
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.populateContent
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.Asset
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.TaboolaRecommendation
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.R
import com.alravik.android.news.features.article.view.ArticleBodyParagraphView
import com.alravik.android.news.features.article.view.RelatedContentView
import com.alravik.android.news.features.base.AdapterInlineGallery
import com.alravik.android.news.features.base.asset_landing.AssetLandingPageViewModel.LandingPageAdItem
import com.alravik.android.news.features.base.asset_landing.AssetLandingPageViewModel.LandingPageAugmentedRealityItem
import com.alravik.android.news.features.base.asset_landing.AssetLandingPageViewModel.LandingPageBottomTimeItem
import com.alravik.android.news.features.base.asset_landing.AssetLandingPageViewModel.LandingPageDescriptionItem
import com.alravik.android.news.features.base.asset_landing.AssetLandingPageViewModel.LandingPageGalleryItem
import com.alravik.android.news.features.base.asset_landing.AssetLandingPageViewModel.LandingPageImageItem
import com.alravik.android.news.features.base.asset_landing.AssetLandingPageViewModel.LandingPageItem
import com.alravik.android.news.features.base.asset_landing.AssetLandingPageViewModel.LandingPagePlaylistItem
import com.alravik.android.news.features.base.asset_landing.AssetLandingPageViewModel.LandingPagePromoItem
import com.alravik.android.news.features.base.asset_landing.AssetLandingPageViewModel.LandingPageRecircItem
import com.alravik.android.news.features.base.asset_landing.AssetLandingPageViewModel.LandingPageTaboolaContent
import com.alravik.android.news.features.base.asset_landing.AssetLandingPageViewModel.LandingPageTaglineItem
import com.alravik.android.news.features.base.asset_landing.AssetLandingPageViewModel.LandingPageTopicsItem
import com.alravik.android.news.features.base.asset_landing.AssetLandingPageViewModel.LandingPageVideoItem
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.utils.TaboolaUtils
import com.alravik.android.news.features.base.utils.UrlProducer
import com.alravik.android.news.features.base.utils.UtilAsset
import com.alravik.android.news.features.base.utils.UtilGallery
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.view.BylineTimestampTextView
import com.alravik.android.news.features.base.view.HideAdDialogView
import com.alravik.android.news.features.base.view.IconButton
import com.alravik.android.news.features.base.view.InlineViewPager
import com.alravik.android.news.features.base.view.PaywallView
import com.alravik.android.news.features.base.view.RelatedTagsView
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.FastlyUtils
import com.alravik.android.utils.GeneralUtilities

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * landingPageClickListener may be null; every row click handler calls it with ?., so clicks then
 * do nothing.
 */
class AssetLandingPageAdapter(
        val viewModel: AssetLandingPageViewModel,
        private val landingPageClickListener: AssetLandingPage.AssetLandingPageClickListener?
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed to the inline gallery adapter and to gallery click callbacks; stays empty unless the
     * three-argument constructor supplies a non-null value.
     */
    private var frontAssignment: String = ""

    val RECOMMENDED_IMAGE_HEIGHT_DP = 136

    /**
     * Advertising identifier put into Taboola request URLs; set from the device targeting id when
     * available, otherwise from the asynchronous advertising-id lookup, and keeps its previous
     * value if that lookup returns null.
     */
    var adId: String = ""
    var paywallInteractionListener: PaywallView.InteractionHandler? = null
    /**
     * The running Taboola recommendation job; cancelled when a new request starts and cleared once
     * a successful response has been applied.
     */
    private var request: Job? = null
    /**
     * Taboola session token read from TaboolaUtils before each request and replaced by the session
     * returned in a successful response, so later requests carry it forward.
     */
    private var taboolaSession: String? = null

    constructor(
            viewModel: AssetLandingPageViewModel,
            landingPageClickListener: AssetLandingPage.AssetLandingPageClickListener?,
            frontAssignment: String?
    ) : this(viewModel, landingPageClickListener) {
        this.frontAssignment = frontAssignment ?: ""
    }

    // The view type passed in names the item (see getItemViewType); the item's own view type is looked up here
    override fun onCreateViewHolder(parent: ViewGroup, itemKey: Int): RecyclerView.ViewHolder {
        // Items that compare equal share one key, so indexOf returns the first such item's
        // position; that item's viewType then decides the layout.
        val position = viewModel.items.indexOf(itemKeys[itemKey])
        // Fallback for any viewType not matched below: a bare, empty View.
        var viewHolder: RecyclerView.ViewHolder = DefaultViewHolder(parent.context)
        val inflater = LayoutInflater.from(parent.context)
        val type = getViewTypeForPosition(position)
        when (type) {
            // Gallery rows return early, so they skip the tablet margins; onCreate starts loading
            // slides once, since this holder has no bind step.
            1 -> {
                val itemView = inflater.inflate(R.layout.gallery_landing_page_view, parent, false)
                return GalleryViewHolder(itemView).also {
                    it.onCreate(viewModel.items[position] as LandingPageGalleryItem)
                }
            }
            4 -> {
                val itemView = inflater.inflate(R.layout.image_landing_page_view, parent, false)
                viewHolder = ImageViewHolder(itemView)
            }
            // Video and playlist items share one layout; onBindViewHolder tells them apart by item
            // class.
            2, 3 -> {
                val itemView = inflater.inflate(R.layout.video_landing_page_view, parent, false)
                viewHolder = VideoViewHolder(itemView)
            }
            6 -> {
                val itemView = inflater.inflate(R.layout.ar_landing_page_view, parent, false)
                viewHolder = AugmentedRealityViewHolder(itemView)
            }
            13 -> {
                val itemView = inflater.inflate(R.layout.topics_landing_page_view, parent, false)
                viewHolder = TopicsViewHolder(itemView)
            }
            // Three text-based item kinds share this layout; TextViewHolder has one onBind
            // overload per kind.
            5, 10, 19 -> {
                val itemView = inflater.inflate(R.layout.landing_page_text_view, parent, false)
                viewHolder = TextViewHolder(itemView)
            }
            12 -> {
                val itemView = inflater.inflate(R.layout.landing_page_bottom_timestamp, parent, false)
                viewHolder = TimestampViewHolder(itemView)
            }
            16 -> {
                val itemView = inflater.inflate(R.layout.vertical_spacer, parent, false)
                viewHolder = EmptyViewHolder(itemView)
            }
            // The ad row is built once with its item and returned early, without the tablet
            // margins.
            11 -> {
                val itemView = inflater.inflate(R.layout.nativearticle_ad, parent, false)
                return AdViewHolder(itemView).also {
                    it.onCreate(viewModel.items[position] as LandingPageAdItem)
                }
            }
            // Feedback text and click handling are set here rather than on bind, but unlike the
            // early-return rows this one still receives margins.
            14 -> {
                val itemView = inflater.inflate(R.layout.feedback_text, parent, false)
                viewHolder = FeedbackViewHolder(itemView).also {
                    it.onCreate()
                }
            }
            // onBindViewHolder has no branch for this holder, so its related-content views are
            // only ever added here, once per item.
            15 -> {
                val itemView = inflater.inflate(R.layout.landing_page_related_content_layout, parent, false)
                return RelatedContentViewHolder(itemView).also {
                    it.onCreate(viewModel.items[position] as LandingPageRecircItem)
                }
            }
            // Header of the Taboola block. Its attribution link opens the Taboola popup page, and
            // creating this row starts the recommendation request, so the request runs again each
            // time a holder for the header is created.
            17 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recommended_articles_header_view, parent, false)
                viewHolder = object : RecyclerView.ViewHolder(itemView) {}.apply {
                    this.itemView.findViewById<View>(R.id.sponsoredLinksByTaboola).setOnClickListener {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://popup.taboola.com/"))
                        it.context.startActivity(intent)
                    }
                    // findViewTreeLifecycleOwner returns null when the parent's view tree has no
                    // lifecycle owner; the request is then skipped.
                    requestTaboolaRecommendations(parent.context, parent.findViewTreeLifecycleOwner())
                }
            }
            // Uses the prebuilt recommendation view held by the item, or an empty View when that
            // is null.
            18 -> {
                viewHolder = with((viewModel.items[position] as LandingPageTaboolaContent).recommendedContentView ?: View(parent.context)) {
                    object : RecyclerView.ViewHolder(this) {}
                }
            }
        }
        // Taboola header and recommendation rows keep their own layout params instead of getting
        // the tablet margins.
        if (type !in listOf(17, 18)) {
            setLayoutParams(parent, viewHolder.itemView)
        }
        return viewHolder
    }

    /**
     * Fetches recommendations only when a lifecycle owner exists, the asset URL is present and
     * assetId is non-empty; otherwise nothing happens and the header stays. Any earlier request is
     * cancelled first, so only one result is applied.
     */
    private fun requestTaboolaRecommendations(context: Context, lifecycleOwner: LifecycleOwner?) {
        request?.cancel()
        val section = viewModel.assetId
        taboolaSession = TaboolaUtils.getCurrentSession(context)
        if (lifecycleOwner != null && !GeneralUtilities.isNull(viewModel.assetUrl) && section.isNotEmpty()) {
            // A cached device targeting id is used directly. Without one, the advertising id is
            // fetched asynchronously and the request follows in its callback, even when that
            // lookup yields null.
            if (AdUtility.getDeviceTargetingId() != null) {
                adId = AdUtility.getDeviceTargetingId()
                makeTaboolaRequest(context, lifecycleOwner)
            } else {
                GeneralUtilities.getAdvertisingId(context) {
                    it?.let { adId = it }
                    makeTaboolaRequest(context, lifecycleOwner)
                }
            }
        }
    }

    /**
     * Only photo galleries and videos have a Taboola request URL; any other content type gives
     * null, and no request is made. The coroutine runs in the owner's lifecycleScope, so it is
     * cancelled when that lifecycle is destroyed. Failure removes the header; success stores the
     * new session and fills the recommendation rows.
     */
    private fun makeTaboolaRequest(context: Context, lifecycleOwner: LifecycleOwner) {
        when (viewModel.contentType) {
            Content.ContentType.PHOTOS -> UrlProducer.produceTaboolaGalleryRequestUrl(context, viewModel.assetUrl, taboolaSession, adId)
            Content.ContentType.VIDEO -> UrlProducer.produceTaboolaVideoLandingRequestUrl(context, viewModel.assetUrl, taboolaSession, adId)
            else -> null
        }?.let {
            request = lifecycleOwner.lifecycleScope.launch {
                NewsContent.loadTaboolaRecommendation(context, it)
                        .onFailure { removeRecommendedContent() }
                        .onSuccess {
                            taboolaSession = TaboolaUtils.updateSession(it.session, context)
                            setRecommendedContentData(it)
                            request = null
                        }
            }
        }
    }

    override fun getItemCount(): Int {
        return viewModel.items.size
    }

    /** Every item the list has shown, in the order first shown; an item's index here is its view type. */
    private val itemKeys = mutableListOf<LandingPageItem>()

    /**
     * Returning the item's own key makes every row its own view type, so onCreateViewHolder
     * receives it and can find the item; holders are never recycled across items, even once rows
     * above are removed, which keeps the one-time onCreate setup of gallery, ad and recirc rows
     * from being applied to the wrong item.
     */
    override fun getItemViewType(position: Int): Int {
        val item = viewModel.items[position]
        // Example: for items A, B, A the calls return 0 and 1 (appending A, then B, to itemKeys)
        // and then 0 again for A; a new item C gets 2. itemKeys only grows, so keys stay stable
        // after removals.
        return itemKeys.indexOf(item).takeIf { it >= 0 } ?: itemKeys.size.also { itemKeys += item }
    }


    /**
     * Only rows whose content is set on bind are handled here. Gallery, ad, feedback, related
     * content, spacer and Taboola holders match no branch, because their content was set when they
     * were created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is ImageViewHolder -> {
                holder.onBind(viewModel.items[position] as LandingPageImageItem)
            }
            holder is TopicsViewHolder -> {
                holder.onBind(viewModel.items[position] as LandingPageTopicsItem)
            }
            holder is VideoViewHolder -> {
                // The cast to the common item type lets the when pick the matching overload; an
                // item of another class is not bound.
                when (val item = viewModel.items[position] as LandingPageItem) {
                    is LandingPageVideoItem -> {
                        holder.onBind(item)
                    }
                    is LandingPagePlaylistItem -> {
                        holder.onBind(item)
                    }
                }
            }
            holder is TextViewHolder -> {
                when (val item = viewModel.items[position] as LandingPageItem) {
                    is LandingPagePromoItem -> {
                        holder.onBind(item)
                    }
                    is LandingPageDescriptionItem -> {
                        holder.onBind(item)
                    }
                    is LandingPageTaglineItem -> {
                        holder.onBind(item)
                    }
                }
            }
            holder is AugmentedRealityViewHolder -> {
                when (val item = viewModel.items[position] as LandingPageItem) {
                    is LandingPageAugmentedRealityItem -> {
                        holder.onBind(item)
                    }
                }
            }
            holder is TimestampViewHolder -> {
                holder.onBind(viewModel.items[position] as LandingPageBottomTimeItem)
            }
        }
    }

    /**
     * Returns the item's own viewType field (its layout kind), unlike getItemViewType, which
     * returns the per-item key.
     */
    private fun getViewTypeForPosition(position: Int): Int {
        return (viewModel.items[position] as LandingPageItem).viewType
    }

    /**
     * The inline gallery adapter of the most recently populated gallery row; each new gallery row
     * overwrites it, so lifecycle calls reach only that one.
     */
    var galleryAdapter: AdapterInlineGallery? = null

    /**
     * Called by the owner; does nothing when no gallery or ad has been created yet.
     */
    fun onResume() {
        galleryAdapter?.onResume()
        adRetriever?.resume()
    }

    fun onPause() {
        galleryAdapter?.onPause()
        adRetriever?.pause()
    }

    /**
     * Tears down the gallery adapter and cancels any pending ad request; the Taboola job is not
     * touched here.
     */
    fun onDestroy() {
        galleryAdapter?.onDestroy()
        adRetriever?.cancelAdRequest()
    }

    /**
     * Applies the same tablet margin from UtilAsset on the left and right; a view with null layout
     * params is left unchanged.
     */
    private fun setLayoutParams(parent: ViewGroup?, view: View) {
        UtilAsset.getMarginForTabletArticle(parent?.context).let { margin ->
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams?
            layoutParams?.let {
                layoutParams.leftMargin = margin
                layoutParams.rightMargin = margin
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * After a failed request, drops the Taboola header (the first item with viewType 17) and
     * redraws the whole list; the recommendation rows stay in the list.
     */
    private fun removeRecommendedContent() {
        viewModel.items.find { it.viewType == 17 }?.let {
            viewModel.items.remove(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Pairs the n-th recommendation row with the n-th returned asset. Example: with four rows and
     * two assets, rows one and two get a promo built from the asset's URL, name and id, and rows
     * three and four are removed with notifyItemRemoved. The loop walks the separate list built by
     * filterIsInstance, so removing from viewModel.items does not disturb it.
     */
    private fun setRecommendedContentData(data: TaboolaRecommendation) {
        val headerItem = viewModel.items.find { it.viewType == 17 }
        val taboolaItems = viewModel.items.filterIsInstance<LandingPageTaboolaContent>()

        taboolaItems.forEachIndexed { index: Int, adItem: LandingPageTaboolaContent ->
            val assetContent = data.assets.getOrNull(index)

            if (assetContent == null) {
                // The index is looked up again for each removal because earlier removals shift
                // later positions.
                viewModel.items.indexOf(adItem).let {
                    viewModel.items.removeAt(it)
                    notifyItemRemoved(it)
                }
            } else {
                val article = NewsContent.createPromo(assetContent.url, assetContent.name, assetContent.assetId)
                adItem.recommendedContentView?.setRecommendedArticle(article, assetContent)
            }
        }
    }

    /**
     * Loads the gallery's slides once in onCreate and, when they arrive, builds a paging inline
     * gallery with transitional ad pages mixed in.
     */
    private inner class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var adapter: AdapterInlineGallery
        lateinit var gallery: AssetGallery
        val pager: InlineViewPager = itemView.findViewById(R.id.inlineGallery)

        fun onCreate(galleryItem: LandingPageGalleryItem) {
            gallery = galleryItem.assetGallery
            // The fetch prefers fresh data and picks the production or non-production API from the
            // environment; the result arrives in GallerySlidesRetriever.
            populateContent(
                    ApiEnvironmentManager.isProduction(itemView.context),
                    gallery,
                    gallery.siteCode,
                    ContentRetriever.CachePolicy.PREFER_FRESH,
                    listener = GallerySlidesRetriever(this)
            )
        }

        /**
         * Receives the fetched content; null (a response that isn't an AssetGallery) leaves the
         * row as inflated. The parameter shadows the field: slides and the saved tag come from the
         * fetched gallery, while the ads flag, click callback and adapter use the gallery set in
         * onCreate.
         */
        fun setData(gallery: AssetGallery?) {
            gallery?.also {
                UtilGallery.setGalleryPeekWidth(pager)

                val adConfiguration = ApplicationConfiguration.getAppConfig(itemView.context.applicationContext).adConfiguration
                val configured = AdUtility.isAdConfigured(itemView.context, adConfiguration, "transitional_gallery")
                val isAdSupported = !SubscriptionManager.hasFeatureAccess(itemView.context, SubscriptionFeature.AdFree.id) && this.gallery.areAdsEnabled()

                // Ads are shown only if the user lacks ad-free access and the gallery allows ads.
                // An unconfigured transitional_gallery slot passes a frequency of 0 to the
                // provider. The first ad position comes from the app's ad configuration.
                val provider = TransitionalItemProvider(gallery.slides, 0, adConfiguration.inlineGalleryFirstAdAfterSlideNumber, if (configured) adConfiguration.inlineGalleryAdFrequency else 0, isAdSupported)
                val inlineGalleryClickListener = object : AdapterInlineGallery.InlineGalleryListener {
                    override fun onInlineGalleryClicked(position: Int) {
                        landingPageClickListener?.onLandingPageGalleryClicked(this@GalleryViewHolder.gallery, frontAssignment)
                    }
                }
                adapter = AdapterInlineGallery(itemView.context, inlineGalleryClickListener, this.gallery, provider, null, false, -1, null, frontAssignment).also {
                    pager.adapter = it
                }

                // gallery.tag holds the id of the last selected slide (written in onPageSelected),
                // so a recreated pager reopens at that slide; tags that are not Strings are
                // ignored.
                gallery.tag?.also {
                    if (it is String) adapter.getPositionFromId(it).also {
                        pager.currentItem = it
                    }
                }

                // Screen events report analytics for position 0, the page shown before any
                // selection.
                pager.setScreenEventListener {
                    adapter.trackLandingPageGalleryAnalytics(0, itemView.context)
                }

                pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    // Stays false until a page past the first is selected, so slide analytics
                    // begin only after a swipe; after that, even a return to position 0 is
                    // tracked. Ad pages are never tracked.
                    internal var hasBeenSwiped: Boolean = false

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                    override fun onPageSelected(position: Int) {
                        if (position > 0) hasBeenSwiped = true

                        if (!adapter.isAdPosition(position)) {
                            if (hasBeenSwiped) {
                                adapter.trackLandingPageGalleryAnalytics(position, itemView.context)
                            }
                        }
                        (adapter.getItem(position) as Content?)?.also {
                            gallery.tag = it.id
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {}

                })
                // Makes this adapter the one reached by onResume, onPause and onDestroy.
                galleryAdapter = adapter
            }

        }

        /**
         * An error hides the whole gallery row instead of leaving an empty pager.
         */
        private inner class GallerySlidesRetriever(val viewHolder: GalleryViewHolder) : ContentRetrievalListener<Content> {
            override fun onResponse(data: Content) {
                viewHolder.setData(data as? AssetGallery)
            }

            override fun onError(e: Exception) {
                viewHolder.itemView.visibility = View.GONE
            }
        }
    }

    private inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoThumbnail: FlexGlideImageView = itemView.findViewById(R.id.video_thumbnail)
        val videoInfoContainer: IconButton = itemView.findViewById(R.id.aux_info_container)
        fun onBind(videoItem: LandingPageVideoItem) {
            // The label reads "Play | " followed by the video's length field as given.
            videoInfoContainer.setData(R.drawable.ic_video_white, "Play | " + videoItem.video.length)
            videoThumbnail.setImageUrl(videoItem.video.videostill)
            videoThumbnail.setOnClickListener { landingPageClickListener?.onLandingPageVideoClicked(videoItem.video) }
        }

        fun onBind(playlistItem: LandingPagePlaylistItem) {
            // The playlist image is requested through the resizer at 800 by 450.
            videoThumbnail.setImageUrl(FastlyUtils.produceImageResizerUrl(playlistItem.playlist.imageUrl, 800, 450))
            videoInfoContainer.setData(R.drawable.ic_video_white, String.format("%s Videos", playlistItem.playlist.assetVideos.size))
            videoThumbnail.setOnClickListener { landingPageClickListener?.onLandingPageVideoPlaylistClicked(playlistItem.playlist) }
        }
    }

    private inner class AugmentedRealityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val arThumbnail: FlexGlideImageView = itemView.findViewById(R.id.ar_thumbnail)
        val arInfoContainer: IconButton = itemView.findViewById(R.id.aux_info_container)
        fun onBind(arItem: LandingPageAugmentedRealityItem) {
            val text = arInfoContainer.context.getString(R.string.play_ar_experience_label)
            arInfoContainer.setData(R.drawable.ic_content_ar, text)
            // With no promo image, the thumbnail is left unchanged.
            arItem.content.promoImage?.let { arThumbnail.setImage(it) }
            arThumbnail.setOnClickListener { landingPageClickListener?.onLandingPageAugmentedRealityClicked(arItem.content) }
        }
    }

    private inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: FlexGlideImageView = itemView.findViewById(R.id.image_container)
        fun onBind(imageItem: LandingPageImageItem) {
            imageView.setImage(imageItem.image)
            imageView.setOnClickListener { landingPageClickListener?.onLandingPageImageClicked(imageItem.image) }
        }
    }

    private inner class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.landing_page_text)
        fun onBind(promoItem: LandingPagePromoItem) {
            (textView as ArticleBodyParagraphView).setTextFromHtml("<p><a href=\"\">" + "Read Full Article" + "</a></p>")
            textView.setOnClickListener { landingPageClickListener?.onLandingPagePromoClicked(promoItem.promo) }
        }

        fun onBind(descriptionItem: LandingPageDescriptionItem) {
            // An empty description hides the row; visibility is set in both branches, so a later
            // bind with text shows the row again.
            if (descriptionItem.text.isEmpty()) {
                itemView.visibility = View.GONE
            } else {
                itemView.visibility = View.VISIBLE
                textView.text = Utils.getTextFromHtml(descriptionItem.text, ContextCompat.getColor(itemView.context, R.color.standard_link_color))
            }
        }

        fun onBind(taglineItem: LandingPageTaglineItem) {
            // The tagline text may be null as well as empty; either one hides the row.
            if (taglineItem.text.isNullOrEmpty()) {
                itemView.visibility = View.GONE
            } else {
                itemView.visibility = View.VISIBLE
                textView.text = Utils.getTextFromHtml(taglineItem.text, ContextCompat.getColor(itemView.context, R.color.standard_link_color))
            }
        }
    }

    /**
     * Builds one DfpAdRetriever for the ad item at creation and places its ad view in the frame;
     * an item without adParams leaves the frame empty.
     */
    private inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var interactionListener: AdUtility.AdInteractionListener
        val adFrame: LinearLayout = itemView.findViewById(R.id.ad_frame)

        fun onCreate(adItem: LandingPageAdItem) {
            if (adItem.adParams != null) {
                ApplicationConfiguration.getAppConfig(itemView.context).adConfiguration.also { adConfig ->
                    interactionListener = object : AdUtility.AdInteractionListener {
                        override fun onAdFailed() {
                            // A failed ad hides the row.
                            itemView.visibility = View.GONE
                        }
                    }

                    // The context must be an Activity. The retriever is stored in the adapter-wide
                    // adRetriever, so with several ad rows only the latest one gets lifecycle
                    // calls.
                    adRetriever = DfpAdRetriever(
                            itemView.context as Activity,
                            adConfig,
                            "article_banner_top",
                            adItem.cst,
                            adItem.adParams,
                            null,
                            interactionListener,
                            "Article",
                            ApplicationConfiguration.getAppConfig(itemView.context).criteoConfig)
                    adRetriever?.setCategoryExclusions(adItem.contentApiExclusions)
                    // The frame's earlier children are removed so it holds only this ad view; if
                    // the retriever has no view, the frame is left as inflated.
                    adRetriever?.ad?.apply {
                        adFrame.removeAllViews()
                        adFrame.addView(this)
                    }
                }
            }
            // Runs even when no ad was requested.
            HideAdDialogView.configure(itemView, "assetLandingPage", false)
        }
    }

    /**
     * Nested rather than inner because it uses nothing from the adapter.
     */
    private class TopicsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val relatedTagsView: RelatedTagsView = itemView.findViewById(R.id.related_tags_view)
        fun onBind(topicsItem: LandingPageTopicsItem) {
            if (topicsItem.tagModelList.isEmpty()) {
                itemView.visibility = View.GONE
            } else {
                itemView.visibility = View.VISIBLE
                relatedTagsView.setTags(topicsItem.tagModelList)
            }
        }
    }

    private inner class TimestampViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textView: BylineTimestampTextView = itemView.findViewById(R.id.landing_page_timestamp)
        fun onBind(bottomTime: LandingPageBottomTimeItem) {
            with(textView) {
                setStrings(bottomTime.firstPart, bottomTime.secondPart)
            }
        }
    }

    private inner class FeedbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val feedbackText: TextView = itemView.findViewById(R.id.share_feedback_text)

        /**
         * Tapping opens the feedback intent for this asset and, 1000 ms later, swaps in a
         * thank-you text whose tap opens settings instead.
         */
        fun onCreate() {
            feedbackText.text = FrontUtils.getFeedbackSpannable(itemView.context, R.string.feedback_text)
            feedbackText.setOnClickListener { this.onFeedbackClick() }
        }

        fun onFeedbackClick() {
            feedbackText.postDelayed({ this.setThankYouText() }, 1000)
            val intent = Utils.getFeedbackIntent(itemView.context, viewModel.assetId)
            itemView.context.startActivity(intent)
        }

        fun onSettingsClicked() {
            FrontUtils.launchSettingsFromAssetFeedback(itemView.context)
        }

        fun setThankYouText() {
            feedbackText.text = FrontUtils.getFeedbackSpannable(itemView.context, R.string.feedback_text_thank_you_text)
            feedbackText.setOnClickListener { this.onSettingsClicked() }
        }

    }

    /**
     * Empty fallback row for view types that have no layout in onCreateViewHolder.
     */
    private class DefaultViewHolder(context: Context) : RecyclerView.ViewHolder(View(context))
    private inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    private inner class RelatedContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val layout: ViewGroup = itemView.findViewById(R.id.related_content)

        /**
         * Adds a heading with the uppercased publication name, then one RelatedContentView per
         * item, numbered from 1. TEXT items are cast to Article, and every other content type to
         * Asset.
         */
        fun onCreate(recircItem: LandingPageRecircItem) {
            val inflater = LayoutInflater.from(itemView.context)
            val headerView = inflater.inflate(R.layout.related_articles_header_view, layout, false)

            val moreTextView: TextView = headerView.findViewById(R.id.heading_title)
            moreTextView.text = itemView.context.getString(R.string.article_recirc_module_heading_format, ApplicationConfiguration.getAppConfig(itemView.context).publicationName.uppercase())

            layout.addView(headerView)

            for (index in 0 until recircItem.content.size) {
                val content: Content = recircItem.content[index]
                RelatedContentView(layout.context).also { recircView ->
                    if (content.contentType == Content.ContentType.TEXT) {
                        recircView.setArticle(content as Article, index + 1)
                    } else {
                        recircView.setAsset(content as Asset, index + 1)
                    }
                    // Each entry is given the view model's section.
                    recircView.setCurrentSection(viewModel.section)
                    layout.addView(recircView)
                }
            }
        }
    }

    /**
     * Set by AdViewHolder.onCreate; null until an ad row with adParams is created.
     */
    var adRetriever: DfpAdRetriever? = null
}
