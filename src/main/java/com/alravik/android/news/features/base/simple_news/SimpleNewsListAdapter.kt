/*
 * A base RecyclerView adapter for simple news lists that sizes rows by device type and supplies
 * view holders for light article cards, dark gloss cards and ad rows. Content holders turn each
 * item into a card model through FrontContentViewModel.Mapper and send content, save and share
 * taps to the shared click listener. Save taps go through a create-account tooltip first when the
 * user is logged out and tooltip text is configured. Ad holders keep one FrontAdModule per ad
 * count in the adapter's frontAdModules, and their listeners write paramount state back into model
 * items or remove collapsed ad rows.
 */
package com.alravik.android.news.features.base.simple_news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.ads.AdUtility
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.entities.VideoPlaylist
import com.alravik.android.content.news.articles.entities.VrVideo
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListAdapter
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.view.FrontGlossArticle
import com.alravik.android.news.features.base.view.HideAdDialogView
import com.alravik.android.news.features.base.view.SavedArticleIcon
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.modules.ad.FrontAdModule
import com.alravik.android.news.features.front.view.FrontArticle
import com.alravik.android.subscriptions.SubscriptionManager

/**
 * Subclasses provide the concrete model and the view-type dispatch, and pass gridItemHeight to the
 * holders they create.
 */
abstract class SimpleNewsListAdapter constructor(context: Context, newsListClickListener: NewsListFragment.NewsListClickListener) : NewsListAdapter(context) {
  /**
   * On tablets this is the module height dimension, with the float truncated to whole pixels by
   * toInt; on phones it is WRAP_CONTENT (-2), so each row takes its content's height.
   */
  val gridItemHeight: Int
  /**
   * Starts as the constructor's listener and overrides the base adapter's property, so the base
   * adapter and these holders use the same listener.
   */
  override var newsListClickListener: NewsListFragment.NewsListClickListener = newsListClickListener

  init {
    gridItemHeight = when (context.resources.getBoolean(R.bool.isTablet)) {
      true -> context.resources.getDimension(R.dimen.simple_news_list_module_height).toInt()
      false -> ViewGroup.LayoutParams.WRAP_CONTENT
    }
  }

  /**
   * Ad holders and updateParamountMode read newsListItems and getPositionFromAdCount from this
   * model, so it must hold the same items the adapter shows.
   */
  abstract override val model: SimpleNewsListViewModel

  /**
   * Builds its FrontArticle in code instead of inflating it; viewHeight sets the row height, for
   * example gridItemHeight.
   */
  open class StandardContentViewHolder constructor(context: Context, viewHeight: Int) : RecyclerView.ViewHolder(FrontArticle(context)) {
    /**
     * Full width with the given height; chatter is hidden for every card of this type.
     */
    init {
      (itemView as FrontArticle).layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight)
      (itemView as FrontArticle).hideChatter()
    }

    protected val frontArticleView = itemView as FrontArticle

    /**
     * Maps the item with the light theme, the TOPIC front type and a device-dependent crop, then
     * rewires all three listeners so a recycled holder does not keep the previous item's handlers.
     */
    fun bind(data: NewsListViewModel.NewsListContentItem, newsListClickListener: NewsListFragment.NewsListClickListener, iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener) {
      val content = data.content
      val frontHeadline = data.frontHeadline
      val promoImage = data.promoImage
      val model = FrontContentViewModel.Mapper.map(
          content,
          frontHeadline,
          promoImage,
          itemView.context,
          FrontContentViewModel.Theme.THEME_LIGHT,
          FrontContentViewModel.FrontType.TOPIC,
          getCropToUse(itemView.context)
      )
      // Read-state comes from RealmDb by content id and is passed to setData, so the card can show
      // whether the item was already viewed.
      val viewed = RealmDb.isViewed(data.content.id)
      frontArticleView.setData(model, iconStatusUpdateRegistrationListener, viewed)
      // Both branches set a color, so a recycled holder never keeps the big-story background from
      // an earlier item.
      if (data.isBigStoryArticle) {
        frontArticleView.setBackgroundColor(ContextCompat.getColor(frontArticleView.context, R.color.bigstory_background_color))
      } else {
        frontArticleView.setBackgroundColor(ContextCompat.getColor(frontArticleView.context, R.color.standard_background_color))
      }
      // adapterPosition is read when the tap happens, not at bind time, so it reflects any rows
      // inserted or removed since binding.
      frontArticleView.setContentClickListener { view: View? ->
        val hasImage = (data.content.contentType != Content.ContentType.TEXT);
        if(!itemView.context.resources.getBoolean(R.bool.isTablet)) {
          AnalyticsUtility.setOriginatingFrontCardContext(hasImage, false, false);
        }
        newsListClickListener.onContentClicked(data.content, itemView, adapterPosition)
      }
      // When the user is logged out and the tooltip text is not blank, the save waits for the
      // tooltip's onComplete; if view is null in that branch, nothing is saved. Otherwise the save
      // runs at once. Either way the icon is cast to SavedArticleIcon and redrawn after the
      // listener call.
      frontArticleView.setSaveClickListener { view: View? ->
        val appConfig = ApplicationConfiguration.getAppConfig()
        val tooltipText = appConfig.getSavedRegistrationTooltipText(itemView.context).orEmpty()
        if (!SubscriptionManager.isLoggedIn(itemView.context) && !tooltipText.isBlank()) {
          view?.let {
            SimpleTooltipUtils.showCreateAccountToolTip(itemView.context, tooltipText, view, object : SubscriptionManager.LoginStatusCheckListener {
              override fun onComplete() {
                newsListClickListener.onSaveClicked(data.content, view)
                (view as SavedArticleIcon).updateImage()
              }
            }, 4, 48)
          }
        } else {
          newsListClickListener.onSaveClicked(data.content, view)
          (view as SavedArticleIcon).updateImage()
        }
      }
      frontArticleView.setShareClickListener { view: View? -> newsListClickListener.onShareClicked(data.content, view) }
    }

    /**
     * Tablets request a "4_3" crop and phones a "1_1" crop.
     */
    private fun getCropToUse(context: Context): String = if (context.resources.getBoolean(R.bool.isTablet)) "4_3" else "1_1"
  }

  /**
   * Unlike StandardContentViewHolder, this card uses the dark theme, passes no crop or viewed
   * flag, keeps chatter, and records no analytics on content taps.
   */
  open class GlossContentViewHolder constructor(context: Context, viewHeight: Int) : RecyclerView.ViewHolder(FrontGlossArticle(context)) {
    init {
      (itemView as FrontGlossArticle).layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight)
    }

    protected val frontGlossArticleView = itemView as FrontGlossArticle

    fun bind(data: NewsListViewModel.NewsListContentItem, newsListClickListener: NewsListFragment.NewsListClickListener, iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener) {
      val model = FrontContentViewModel.Mapper.map(
          data.content,
          data.frontHeadline,
          data.promoImage,
          itemView.context,
          FrontContentViewModel.Theme.THEME_DARK,
          FrontContentViewModel.FrontType.TOPIC
      )
      frontGlossArticleView.setData(model, iconStatusUpdateRegistrationListener)
      if (data.isBigStoryArticle) {
        frontGlossArticleView.setBackgroundColor(ContextCompat.getColor(frontGlossArticleView.context, R.color.bigstory_background_color))
      } else {
        frontGlossArticleView.setBackgroundColor(ContextCompat.getColor(frontGlossArticleView.context, R.color.standard_background_color))
      }
      frontGlossArticleView.setContentClickListener { view: View? -> newsListClickListener.onContentClicked(data.content, itemView, adapterPosition) }
      frontGlossArticleView.setSaveClickListener { view: View? ->
        val appConfig = ApplicationConfiguration.getAppConfig()
        val tooltipText = appConfig.getSavedRegistrationTooltipText(itemView.context).orEmpty()
        if (!SubscriptionManager.isLoggedIn(itemView.context) && !tooltipText.isBlank()) {
          view?.let {
            SimpleTooltipUtils.showCreateAccountToolTip(itemView.context, tooltipText, view, object : SubscriptionManager.LoginStatusCheckListener {
              override fun onComplete() {
                newsListClickListener.onSaveClicked(data.content, view)
                (view as SavedArticleIcon).updateImage()
              }
            }, 4, 48)
          }
        } else {
          newsListClickListener.onSaveClicked(data.content, view)
          (view as SavedArticleIcon).updateImage()
        }
      }
      frontGlossArticleView.setShareClickListener { view: View? -> newsListClickListener.onShareClicked(data.content, view) }
    }
  }

  /**
   * Inflated from search_results_ad_layout without being attached, because RecyclerView attaches
   * the row itself.
   */
  open class AdViewHolder constructor(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_results_ad_layout, parent, false)) {
    /**
     * Set by bind; both listeners below read it, so they depend on bind having run.
     */
    protected lateinit var adapter: SimpleNewsListAdapter
    private var pos: Int = -1

    fun bind(data: NewsListViewModel.NewsListAdItem, adapter: SimpleNewsListAdapter, position: Int) {
      this.adapter = adapter
      pos = position
      // Modules are cached in the adapter by ad count. For example, rebinding ad count 2 after
      // scrolling reuses the stored module instead of building a new one.
      if (adapter.frontAdModules.get(data.adCount) == null) {
        adapter.frontAdModules.put(data.adCount, getNewAdModule(data))
      }
      val frame = itemView.findViewById<View>(R.id.ad_frame) as ViewGroup
      val adModule = adapter.frontAdModules.get(data.adCount)
      adModule?.let {
        // The frame is cleared first, so a recycled row shows only this module's view.
        frame.removeAllViews()
        frame.addView(adModule.getView(frame))
      }

      // The model's paramount flag, which the request listener sets, chooses the hide-ad dialog
      // variant; both use getHideAdDialogString, which is empty unless a subclass overrides it.
      if (data.isParamount) {
        HideAdDialogView.configureParamount(itemView, getHideAdDialogString())
      } else {
        HideAdDialogView.configure(itemView, getHideAdDialogString(), itemView.context.resources.getBoolean(R.bool.isTablet), true)
      }
    }

    /**
     * Subclasses can override this to supply a different module; it is called only when the cache
     * has no module for the ad count.
     */
    open fun getNewAdModule(data: NewsListViewModel.NewsListAdItem): FrontAdModule {
      return FrontAdModule(itemView.context, data.adCount, data.cst, data.ssts)
    }

    open fun getHideAdDialogString(): String {
      return ""
    }

    val adInteractionListener: AdUtility.AdInteractionListener = object : AdUtility.AdInteractionListener {
      // Drops the ad row bound to this holder from the list
      override fun collapseAd(adCount: Int) {
        // pos stays -1 until bind has run, so a collapse that arrives before any bind removes
        // nothing. Once bound, this removes the row that holds this ad count from the model and
        // then tells the adapter, in that order.
        if (pos != -1) {
          // The row is found by ad count rather than by pos, so the removal still targets the
          // right row after earlier rows have moved.
          val position = adapter.model.getPositionFromAdCount(adCount)
          adapter.model.newsListItems.removeAt(position)
          adapter.notifyItemRemoved(position)
        }
      }
    }

    /**
     * Each callback records whether the ad for adCount is paramount in its model item. The two
     * retrieval callbacks then refresh the whole list so bind selects the matching dialog, while
     * onAdNotRetrieved only updates the model.
     */
    val paramountAdRequestListener: AdUtility.ParamountAdRequestListener = object : AdUtility.ParamountAdRequestListener {
      override fun onAdNotRetrieved(adCount: Int) {
        adapter.updateParamountMode(false, adCount)
      }

      override fun onNonParamountAdRetrieved(adCount: Int) {
        adapter.updateParamountMode(false, adCount)
        adapter.notifyDataSetChanged()
      }

      override fun onParamountAdRetrieved(adCount: Int) {
        adapter.updateParamountMode(true, adCount)
        adapter.notifyDataSetChanged()
      }

    }
  }

  /**
   * Finds the item for the ad count and sets its isParamount flag. For example, if ad count 1 sits
   * at position 5, newsListItems[5] gets the flag; the item must be a
   * NewsListViewModel.NewsListItem for the cast to succeed.
   */
  private fun updateParamountMode(paramount: Boolean, adCount: Int) {
    val positionFromAdCount = model.getPositionFromAdCount(adCount)
    val item = model.newsListItems.get(positionFromAdCount)
    (item as NewsListViewModel.NewsListItem).isParamount = paramount
  }

  /**
   * One callback per content type, plus share and save, for the content type each tap opens.
   */
  interface ContentClickListener {
    fun onArticleClicked(article: Article)
    fun onGalleryClicked(gallery: AssetGallery)
    fun onShareClicked(content: Content)
    fun onVideoClicked(video: Video)
    fun onVideoPlaylistClicked(playlist: VideoPlaylist)
    fun onVRVideoClicked(vrVideo: VrVideo)
    fun onSaveClicked(content: Content, view: View)
  }
}
