/*
 * Shows a vertical photo gallery in a RecyclerView. VerticalGalleryViewModel builds the ordered
 * item list, and this adapter turns each item's viewType into a view holder: 0 title, 1 slide, 2
 * ad, 3 Taboola header, 4 Taboola recommendation. Because getItemViewType returns the position,
 * onCreateViewHolder looks up the real type in the model, and a holder is only ever reused for its
 * own position. Creating the Taboola header starts a coroutine request whose result either fills
 * the recommendation rows or removes the whole block. Ad holders request their banner once and
 * resize their frame when DfpAdRetriever reports back through AdRequestListener.
 */
package com.alravik.android.news.features.gallery_vertical

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.ads.AdParams
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.DfpAdRetriever
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.configuration.entities.AdConfiguration
import com.alravik.android.content.news.articles.NewsContent
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.TaboolaRecommendation
import com.alravik.android.news.R
import com.alravik.android.news.features.article.view.ArticleHeadlineView
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.utils.TaboolaUtils
import com.alravik.android.news.features.base.utils.UrlProducer
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.view.AssetCaptionTextView
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.gallery_vertical.VerticalGalleryViewModel.GalleryAdItem
import com.alravik.android.news.features.gallery_vertical.VerticalGalleryViewModel.GalleryItem
import com.alravik.android.news.features.gallery_vertical.VerticalGalleryViewModel.GallerySlideItem
import com.alravik.android.news.features.gallery_vertical.VerticalGalleryViewModel.GalleryTitleItem
import com.alravik.android.news.features.gallery_vertical.VerticalGalleryViewModel.TaboolaItem
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.GeneralUtilities
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VerticalGalleryAdapter(
    val assetGallery: AssetGallery,
    val isFrontGallery: Boolean,
    val frontAssignment: String?,
    adConfig: AdConfiguration,
    contentUrl: String,
    isAdFree: Boolean,
    var galleryClickListener: GalleryClickListener,
    context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the mutable items list that every position lookup, removal and Taboola update in this
     * adapter reads and changes; changes to it must be matched by notify calls.
     */
    val model = VerticalGalleryViewModel(
        assetGallery,
        frontAssignment,
        adConfig,
        contentUrl,
        isAdFree,
        context
    )
    /**
     * The running Taboola fetch, kept so that starting a new request can cancel the old one.
     */
    private var request: Job? = null
    /**
     * Taboola session read before each request and replaced with the session returned by a
     * successful response.
     */
    internal var taboolaSession: String? = null

    /**
     * The second parameter is really the view type, which equals the adapter position, so it can
     * index model.items directly.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var viewHolder: RecyclerView.ViewHolder

        when (getItemViewTypeFromPosition(position)) {
            4 -> {
                // The holder wraps the view stored in the model item rather than inflating one, so
                // setRecommendedContentData can update that view without going through binding.
                val recommendedContentView = (model.items[position] as TaboolaItem).recommendedContentView
                viewHolder = object : RecyclerView.ViewHolder(recommendedContentView) {}
            }
            3 -> {
                // Creating the header holder is what starts the recommendation fetch, using the
                // parent's view-tree lifecycle owner as the coroutine scope.
                requestTaboolaRecommendations(parent.context, parent.findViewTreeLifecycleOwner())

                val recommendedArticlesView = inflater.inflate(
                    R.layout.recommended_articles_header_view, parent,
                    false
                )

                viewHolder = TaboolaHeaderViewHolder(recommendedArticlesView)
            }
            0 -> viewHolder = TitleViewHolder(ArticleHeadlineView(parent.context))
            1 -> {
                val slideView = inflater.inflate(R.layout.vertical_gallery_slide, parent, false)
                viewHolder = SlideViewHolder(slideView)
            }
            2 -> {
                val adView = inflater.inflate(R.layout.vertical_gallery_ad, parent, false)
                viewHolder = AdViewHolder(adView)
            }
            else -> {
                // Unknown view types get an empty placeholder view, which onBindViewHolder leaves
                // untouched.
                viewHolder = object : RecyclerView.ViewHolder(View(parent.context)) {}
            }
        }
        return viewHolder
    }

    private fun requestTaboolaRecommendations(context: Context, lifecycleOwner: LifecycleOwner?) {
        // Starts empty and is filled from AdUtility's device targeting id, or else by the
        // advertising-id callback when that delivers a non-null id.
        var deviceId = ""

        if (AdUtility.getDeviceTargetingId() != null) {
            deviceId = AdUtility.getDeviceTargetingId()
        } else {
            GeneralUtilities.getAdvertisingId(context) { deviceIdResult ->
                if (deviceIdResult != null) deviceId = deviceIdResult
            }
        }

        // Cancels the previous fetch so an older response cannot change the rows after a new
        // request has started.
        if (request != null) {
            request!!.cancel()
        }

        val url: String = assetGallery.url

        taboolaSession = TaboolaUtils.getCurrentSession(context)

        // Without a lifecycle owner there is no scope to launch in, so nothing is requested and
        // the recommendation rows are left as they are.
        if (lifecycleOwner == null || GeneralUtilities.isNull(url)) return

        val taboolaUrl = UrlProducer.produceTaboolaGalleryRequestUrl(
            context,
            url,
            taboolaSession,
            deviceId
        )

        val thisContext = context

        // Runs in the owner's lifecycleScope, so the fetch is cancelled when that lifecycle is
        // destroyed.
        request = lifecycleOwner.lifecycleScope.launch {

            val taboolaRecommendationResult = NewsContent.loadTaboolaRecommendation(context, taboolaUrl)

            if (taboolaRecommendationResult.isFailure) {

                // On failure the header and its rows are removed, so no empty recommendation block
                // stays on screen.
                removeRecommendedContent()
            }

            if (taboolaRecommendationResult.isSuccess) {
                val taboolaRecommendation = taboolaRecommendationResult.getOrThrow()

                val session: String = taboolaRecommendation.session

                // The session from the response is stored through TaboolaUtils and kept for the
                // next request.
                taboolaSession = TaboolaUtils.updateSession(session, thisContext)

                setRecommendedContentData(taboolaRecommendation)
            }

        }
    }

    /**
     * The casts hold because each holder was created for the viewType of this same position. Type
     * 4 and placeholder holders have no bind; Taboola rows get their content from
     * setRecommendedContentData.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = model.items[position] as GalleryItem

        when (holder) {
            is TitleViewHolder -> holder.bind(item as GalleryTitleItem)
            is SlideViewHolder -> holder.bind(item as GallerySlideItem)
            is AdViewHolder -> {
                val data = item as GalleryAdItem

                holder.bind(data)
            }

            is TaboolaHeaderViewHolder -> {
                holder.bind()
            }
        }
    }

    override fun getItemCount() = model.items.size

    fun getItemViewTypeFromPosition(position: Int): Int {
        return (model.items[position] as GalleryItem).viewType
    }

    fun getSlide(position: Int): Image? {
        val item = model.items[position]
        return (item as? GallerySlideItem)?.image
    }

    /**
     * Returns the screen width times 4/3 for vertical images and times 3/4 otherwise, matching the
     * slide ratios; with a 1080 px screen that is 1440 or 810. Items that are not slides give 0.
     */
    fun getImageHeightAtPosition(context: Context, position: Int): Int {
        val item = model.items[position]
        val gallerySlideItem = item as? GallerySlideItem ?: return 0

        return (Utils.getScreenWidth(context) * if (gallerySlideItem.image.orientation == Image.Orientation.VERTICAL) 1.3333334f else 0.75f).toInt()
    }

    /**
     * Counts slide items before the position. Example: for items [title, slide, slide, ad, slide],
     * position 4 gives 2, the zero-based index of the third image.
     */
    fun getImageIndexFromAdapterPosition(adapterPosition: Int): Int {
        var imagePosition = 0
        for (i in 0 until adapterPosition) {
            if (model.items[i] is GallerySlideItem) {
                imagePosition++
            }
        }
        return imagePosition
    }

    /**
     * Removes five items in a row, starting at the first header: the header and the four items
     * after it, so the model must keep that block together. With no header it does nothing, so a
     * second call changes nothing.
     */
    internal fun removeRecommendedContent() {
        var positionStart: Int

        positionStart = model.items.indexOfFirst { (it as GalleryItem).viewType == 3 }

        if (positionStart != -1) {
            repeat(5) {
                model.items.removeAt(positionStart)
            }
            notifyItemRangeRemoved(positionStart, 5)
        }
    }

    /**
     * Fills at most four recommendation rows, going forward from the first type 4 item, with
     * promos built from the response assets. Example: with two assets only the first two rows get
     * articles and the rest keep their current content. Rows are changed directly on their views,
     * with no notify call.
     */
    internal fun setRecommendedContentData(data: TaboolaRecommendation) {

        var positionStart: Int

        positionStart = model.items.indexOfFirst { (it as GalleryItem).viewType == 4 }

        if (positionStart != -1) {
            var recommendationItem: Int

            if (data.assets.size > 4) recommendationItem = 4
            else recommendationItem = data.assets.size

            for (i in 0 until recommendationItem) {

                val taboolaUrl = data.assets[i].url
                val taboolaTitle = data.assets[i].name
                val taboolaAssetId = data.assets[i].assetId
                val taboolaRecommendationAsset = data.assets[i]

                val article = NewsContent.createPromo(taboolaUrl, taboolaTitle, taboolaAssetId)

                val recommendationItemFromModel = model.items[positionStart + i] as TaboolaItem

                recommendationItemFromModel.recommendedContentView.setRecommendedArticle(article, taboolaRecommendationAsset)
            }
        }
    }

    // The view type is the adapter position; onCreateViewHolder resolves the actual type from it.
    override fun getItemViewType(position: Int): Int {
        return position
    }

    private inner class TitleViewHolder(headlineView: View) :
        RecyclerView.ViewHolder(headlineView) {

        /**
         * onCreateViewHolder always passes an ArticleHeadlineView here, so this cast holds.
         */
        val headlineView = headlineView as ArticleHeadlineView

        fun bind(data: GalleryTitleItem) {
            headlineView.setAssetInfo(
                data.assetGallery.headline,
                data.assetGallery.dateCreated,
                data.assetGallery.dateModified,
                data.assetGallery
            )
        }
    }

    private inner class SlideViewHolder(slideView: View) : RecyclerView.ViewHolder(slideView) {
        val imageView: FlexGlideImageView =
            slideView.findViewById(R.id.slide_image_view)
        val caption: AssetCaptionTextView = slideView.findViewById(R.id.slide_caption_view)
        val credit: TextView = slideView.findViewById(R.id.slide_credit_view)
        /**
         * Set after the first load so that a rebind does not load the image again; the caption,
         * credit and click listener are still applied on every bind.
         */
        var imageLoaded = false

        fun bind(data: GallerySlideItem) {
            if (!imageLoaded) {
                // Ratios are set before loading so the view takes the 3:4 or 4:3 shape that
                // matches the crop name passed to setImage.
                setImageDimensions(data.image)
                imageView.setImage(
                    data.image,
                    true,
                    if (data.image.orientation == Image.Orientation.VERTICAL) "3_4" else "4_3"
                )
                imageLoaded = true
            }
            // The listener is set again on each bind so that it passes the image and gallery title
            // of the current data.
            imageView.setOnClickListener { view ->
                galleryClickListener.onImageClicked(
                    view,
                    data.image,
                    data.galleryTitle
                )
            }
            caption.setRichCaption(
                Utils.getTextFromHtml(
                    data.image.caption, ContextCompat.getColor(
                        itemView.context,
                        R.color.standard_link_color
                    )
                )
            )
            credit.text = data.image.credit
            itemView.requestLayout()
        }

        fun setImageDimensions(image: Image) {
            val orientation = image.orientation

            if (orientation == Image.Orientation.VERTICAL) {
                //3 to 4
                imageView.widthRatio = 3
                imageView.heightRatio = 4
            } else {
                //4 to 3
                imageView.widthRatio = 4
                imageView.heightRatio = 3
            }
        }

    }

    private inner class AdViewHolder(adView: View) : RecyclerView.ViewHolder(adView) {
        val adFrame: FrameLayout = itemView.findViewById(R.id.ad_frame)
        /**
         * Stops a rebind, such as one from notifyItemChanged, from requesting a second ad, since
         * the holder stays tied to its one position.
         */
        var adRequested = false
        var requestListener: AdRequestListener? = null

        fun bind(data: GalleryAdItem) {
            if (!adRequested) {
                getAd(data.adCount, data.cst, data.categoryExclusions, data.adConfig)
            }

            // The size check below runs only when the item view contains an adViewContainer whose
            // first child is an AdManagerAdView. It repeats the logic of
            // AdRequestListener.onAdRetrieved but does not notify.
            if (itemView.findViewById<ViewGroup>(R.id.adViewContainer) != null) {
                val adViewContainer = itemView.findViewById<ViewGroup>(R.id.adViewContainer)
                val adView = adViewContainer.getChildAt(0) as AdManagerAdView
                val size = adView.adSize
                val height = adView.adSize!!.height
                Log.d("verticalGallery", "onAdRetrieved: size: $size height: $height")

                // An ad that is neither 390 high nor 1000 wide gets a wrap-content frame unless it
                // is 250 high. Any other ad is resized to the item width in dp minus one, keeping
                // its height.
                if (adView.adSize!!.height != 390 && adView.adSize!!.width != 1000) {
                    if (adView.adSize!!.height != 250) adFrame.layoutParams.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    val width = FrontUtils.pxToDp(
                        itemView.context,
                        itemView.width
                    ) - 1
                    adView.setAdSizes(AdSize(width, adView.adSize!!.height))
                }
            }
        }

        private fun getAd(adCount: Int,
                          cst: String?,
                          categoryExclusions: List<String?>?,
                          adConfig: AdConfiguration
        ) {
            // Creates the listener that reports back to this holder, and keeps it in a field.
            requestListener = AdRequestListener(this)

            val adId = getAdId(adCount)
            // Falls back to the literal no_cst when the item has no cst.
            val adContentUrl = cst ?: "no_cst"
            val adParams = getAdParams(adCount)
            val criteoConfig = ApplicationConfiguration.getAppConfig(adFrame.context).criteoConfig

            val adRetriever = DfpAdRetriever(
                itemView.context as Activity,
                adConfig,
                adId,
                adContentUrl,
                adParams,
                requestListener,
                null,
                "Vertical Gallery",
                criteoConfig
            )
            adRetriever.setCategoryExclusions(categoryExclusions)

            val ad = adRetriever.ad
            // Set as soon as the retriever has produced its view, whether or not an ad arrives
            // later. A failed ad is handled by the listener, with no retry.
            adRequested = true
            adFrame.addView(ad)
        }

        /**
         * Targeting mixes values from the gallery and the model with subscription and preference
         * state read at the time of the request.
         */
        private fun getAdParams(adCount: Int) =
            AdParams.MutableBuilder(itemView.context)
                .setQqid(SubscriptionManager.getGupUser(itemView.context)?.commaSeparatedQqid)
                .setContentId(assetGallery.id)
                .setAdCount(adCount)
                .setPageType(AdUtility.PageType.GALLERY_VERTICAL)
                .setTopic(assetGallery.primaryTag?.name)
                .setContentUrl(model.contentUrl)
                .setCst(assetGallery.cst)
                .setSsts(assetGallery.classification)
                .setFrontAssignment(model.frontAssignment)
                .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                .setLastActiveTimestamp(PreferencesManager.getLastActivityTimestamp(itemView.context).toLong())
                .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(itemView.context))
                .setSubscriberStatus(SubscriptionManager.getLicenseDFP(itemView.context))
                .setUserGuid(SubscriptionManager.getAnonymousId(itemView.context))
                .build()

        /**
         * An ad count of zero gets the top banner id; any other count uses the bottom id.
         */
        private fun getAdId(adCount: Int): String =
            if (adCount == 0) TOP_AD_ID else BOTTOM_AD_ID

    }
    /**
     * Handles callbacks from the ad retriever. Each path that changes the frame height or the ad
     * size then calls notifyItemChanged on the holder's current position, which rebinds the holder
     * without starting another request.
     */
    private inner class AdRequestListener(val adViewHolder: AdViewHolder) :
        AdUtility.AdRequestListener {

        override fun onAdNotRetrieved(adPosition: String) {
            // With no ad, the frame shrinks to wrap its content.
            adViewHolder.adFrame.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            notifyItemChanged(adViewHolder.adapterPosition)
        }

        override fun onAdRetrieved(adPosition: String) {
            val adViewContainer =
                adViewHolder.itemView.findViewById<ViewGroup>(R.id.adViewContainer)
            val adView = adViewContainer.getChildAt(0) as AdManagerAdView
            // The same size rule as AdViewHolder.bind. A 250 high ad keeps its frame unchanged and
            // causes no notify.
            if (adView.adSize!!.height != 390 && adView.adSize!!.width != 1000) {
                if (adView.adSize!!.height != 250) {
                    adViewHolder.adFrame.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    notifyItemChanged(adViewHolder.adapterPosition)
                }
            } else {
                val width = FrontUtils.pxToDp(
                    adViewHolder.itemView.context,
                    adViewHolder.itemView.width
                ) - 1
                adView.setAdSizes(AdSize(width, adView.adSize!!.height))
                notifyItemChanged(adViewHolder.adapterPosition)
            }
        }
    }

    private inner class TaboolaHeaderViewHolder(recommendedArticlesHeaderView: View) :
        RecyclerView.ViewHolder(recommendedArticlesHeaderView) {

        fun bind() {
            // Tapping the sponsored-links label opens Taboola's information page in a browser.
            itemView.findViewById<TextView>(R.id.sponsoredLinksByTaboola).setOnClickListener {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://popup.taboola.com/"))
                itemView.context.startActivity(browserIntent)
            }
        }
    }

    companion object {
        private const val TOP_AD_ID = "gallery_banner_top"
        private const val BOTTOM_AD_ID = "gallery_banner_bottom"
    }
}
