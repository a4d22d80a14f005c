/*
 * Supplies a front-page ad slot that builds one ad view through a DfpAdRetriever, caches it and
 * hands it to any container that asks. getView returns the cached view, detached from its old
 * parent, or builds a new one with initAdView. refresh drops the view and retriever so the next
 * getView builds from scratch, and stop, pause and resume pass through to whichever retriever
 * exists. When an ad arrives, the request listener sorts it by size. Some sizes are stretched to
 * the screen width and a 1x1 ad gets a column-dependent height, with the outcome reported to
 * paramountAdRequestListener keyed by adCount.
 */
package com.alravik.android.news.features.front.modules.ad

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import com.alravik.android.ads.AdParams
import com.alravik.android.ads.AdUtility
import com.alravik.android.ads.DfpAdRetriever
import com.alravik.android.ads.getFrontPageType
import com.alravik.android.extensions.unwrap
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontUtilities
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.news.SectionNewsListPresenter
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.base.view.Front
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.subscriptions.SubscriptionManager
import com.google.android.gms.ads.AdSize

/**
 * The primary constructor keeps the given context as is and leaves isBigStory false, so only the
 * secondary constructor can turn on the big-story targeting.
 */
open class FrontAdModule(var context: Context,
                         val adCount: Int,
                         val cst: String?,
                         val ssts: String?,
                         val sectionUrl: String? = null,
                         private val logString: String = "front",
                         moduleClickListener: NewsListFragment.NewsListClickListener? = null,
                         var paramountAdRequestListener: AdUtility.ParamountAdRequestListener? = null,
                         var adInteractionListener: AdUtility.AdInteractionListener? = null
) : Front.FrontModule(moduleClickListener) {
    private var isStale = false
    /**
     * Cached ad view: null before the first getView and after refresh.
     */
    private var view: View? = null
    /**
     * Created in initAdView and nulled by refresh; while it is null, stop, pause and resume do
     * nothing.
     */
    private var adRetriever: DfpAdRetriever? = null
    private var adRequestListener: AdUtility.AdRequestListener? = null
    /**
     * When true, initAdView adds a fixed feature and category value to the ad parameters.
     */
    private var isBigStory = false

    constructor(context: Context,
                adCount: Int,
                cst: String?,
                ssts: String?,
                sectionUrl: String? = null,
                logString: String = "front",
                moduleClickListener: NewsListFragment.NewsListClickListener? = null,
                paramountAdRequestListener: AdUtility.ParamountAdRequestListener? = null,
                isBigStory: Boolean,
                adInteractionListener: AdUtility.AdInteractionListener? = null
    ) : this(context, adCount, cst, ssts, sectionUrl, logString, moduleClickListener, paramountAdRequestListener, adInteractionListener) {
        this.isBigStory = isBigStory
        // The secondary constructor keeps only the base context of a wrapper that is not an
        // Activity. initAdView() builds an ad only when the context is an Activity.
        if (this.context is ContextWrapper && this.context !is Activity) {
            this.context = (this.context as ContextWrapper).baseContext
        }
    }

    class Constants {
        companion object {
            /**
             * adCount value that getAdPosition maps to the high-impact position.
             */
            const val PARAMOUNT_AD_COUNT = 949470677
        }
    }

    /**
     * Does nothing: a new ad is requested only after refresh followed by getView.
     */
    override fun update(context: Context) {
    }

    override fun getView(container: ViewGroup): View {
        // A View can have only one parent, so the cached view is first removed from its old
        // container; adding a view that is still attached to another parent makes Android throw
        // IllegalStateException.
        return view?.let { existingView ->
            (existingView.parent as? ViewGroup)?.removeView(existingView)
            existingView
        } ?: initAdView().apply { view = this }
    }

    override fun getType(): Front.FrontModule.Type {
        return Front.FrontModule.Type.AD
    }

    fun refresh() {
        view?.let { existingView ->
            (existingView.parent as? ViewGroup)?.removeView(existingView)
        }
        view = null

        // Cancelling before nulling stops the old request; a late callback then finds adRetriever
        // null and does nothing.
        adRetriever?.cancelAdRequest()
        adRetriever = null

        isStale = true
    }

    fun stop() {
        adRetriever?.cancelAdRequest()
    }

    fun pause() {
        adRetriever?.pause()
    }

    fun resume() {
        adRetriever?.resume()
    }

    private fun initAdView(): View {
        // Any context that is not an Activity gets a blank placeholder View and no ad request.
        if (context is Activity) {
            // The category from ssts feeds both the page type and the ssts parameter, so both
            // change together.
            var category = Utils.getCategory(ssts)
            var adParams = AdParams.MutableBuilder(context)
                    .setQqid(SubscriptionManager.getGupUser(context)?.commaSeparatedQqid)
                    .setPageType(getFrontPageType(category))
                    .setContentUrl(sectionUrl)
                    .setAdCount(adCount)
                    .setCst(cst)
                    .setSsts(category)
                    .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                    .setLastActiveTimestamp(PreferencesManager.getLastActivityTimestamp(context))
                    .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(context))
                    .setSubscriberStatus(SubscriptionManager.getLicenseDFP(context))
                    .setUserGuid(SubscriptionManager.getAnonymousId(context)).let {
                        if(isBigStory) {
                            it.setFeatures("big-story")
                            it.setCategoryValue("disasters")
                        }
                        it.build()
                    }

            // The listener reads the adRetriever field when a callback arrives, not when the
            // listener is created, so it sees refresh's null.
            adRequestListener = object : AdUtility.AdRequestListener {
                override fun onAdRetrieved(adPosition: String) {
                    if (adRetriever != null) {
                        var adView = adRetriever?.getAdView()
                        if (adView == null) {
                            paramountAdRequestListener?.onAdNotRetrieved(adCount)
                            return
                        }

                        // 390 high or 1000 wide: stretch to the screen width and keep the ad's height
                        if (adView.adSize!!.height == 390 || adView.adSize!!.width == 1000) {
                            var displayMetrics: DisplayMetrics = context.resources.displayMetrics
                            // Width is one less than the screen width in dp as given by
                            // FrontUtils.pxToDp; for an ad 390 high, the height becomes 389.
                            var widthSplitter = FrontUtils.pxToDp(context, displayMetrics.widthPixels) - 1
                            var heightSplitter = adView.adSize!!.height - 1
                            adView.setAdSizes(AdSize(widthSplitter, heightSplitter))
                            if (paramountAdRequestListener != null) {
                                paramountAdRequestListener?.onNonParamountAdRetrieved(adCount)
                            }
                            return
                        }

                        //Paramount Ad Case (1X1 AD)
                        if ((adView.adSize?.width == 1) && (adView.adSize!!.height == 1)) {
                            if (paramountAdRequestListener != null) {
                                paramountAdRequestListener?.onParamountAdRetrieved(adCount)
                            }
                            var displayMetrics: DisplayMetrics = context.resources.displayMetrics
                            var height: Int
                            // The height rule depends on how many front columns the unwrapped
                            // Activity shows.
                            val numberOfColumns: Int = FrontUtilities.getNumberOfFrontColumns(context.unwrap() as Activity)
                            if (numberOfColumns == 1) {
                                // One column, 1080 px wide: 1080 * 13 / 11 = 1276.36, truncated to
                                // 1276 px.
                                height = (displayMetrics.widthPixels * 13.0f / 11).toInt()
                            } else {
                                if (numberOfColumns == 2) {
                                    // Two columns use the screen height instead: 1920 px gives
                                    // 822.86, truncated to 822, minus 1 = 821 px.
                                    height = (displayMetrics.heightPixels * 9.0f / 21).toInt() - 1
                                } else {
                                    // Three or more columns: 1080 px wide gives 462.86, truncated
                                    // to 462, minus 1 = 461 px.
                                    height = (displayMetrics.widthPixels * 9.0f / 21).toInt() - 1
                                }
                            }
                            // The pixel height is turned into dp and reduced by one more, as the
                            // width is.
                            var heightSplitter = FrontUtils.pxToDp(context, height) - 1
                            var widthSplitter = FrontUtils.pxToDp(context, displayMetrics.widthPixels) - 1
                            adView.setAdSizes(AdSize(widthSplitter, heightSplitter))
                            return
                        }

                        // Any other size is kept as delivered and only reported as a non-paramount
                        // ad.
                        if (paramountAdRequestListener != null) {
                            paramountAdRequestListener?.onNonParamountAdRetrieved(adCount)
                        }
                    }
                }
                override fun onAdNotRetrieved(adPosition: String) {
                    if (paramountAdRequestListener != null) {
                        paramountAdRequestListener?.onAdNotRetrieved(adCount)
                    }
                }
            }


            if(adInteractionListener == null) {
                // A default is built only when the caller gave none; collapsing hides this
                // module's cached view and the paramount header inside it.
                adInteractionListener = object : AdUtility.AdInteractionListener {
                    override fun collapseAd(adCount: Int) {
                        if(view != null) {
                            view?.visibility = View.GONE
                        }
                        (view?.findViewById<ViewGroup>(R.id.paramount_header_layout))?.let {
                            it.visibility = View.GONE
                        }
                    }
                }
            }

            // The position string comes from getAdPosition(adCount), and the ad and app configs
            // are read from ApplicationConfiguration at build time.
            adRetriever = DfpAdRetriever(context, ApplicationConfiguration.getAdConfig(context.applicationContext), getAdPosition(adCount), cst, adParams, adRequestListener, adInteractionListener, logString, ApplicationConfiguration.getAppConfig(context).criteoConfig)
            isStale = false
            // getAd must return a view here; a null result makes the !! throw
            // NullPointerException.
            return adRetriever?.getAd()!!
        }
        return View(context)
    }

    fun setAdRequestListener(presenter: SectionNewsListPresenter) {
        // The presenter must implement ParamountAdRequestListener, otherwise the cast throws
        // ClassCastException.
        paramountAdRequestListener = presenter as AdUtility.ParamountAdRequestListener
    }

    /**
     * Open so subclasses can map counts differently: 0 gives the top slot, PARAMOUNT_AD_COUNT
     * gives the high-impact slot, and any other count, such as 3, gives "section_front_bottom".
     */
    protected open fun getAdPosition(adCount: Int): String {
        return when (adCount) {
            Constants.PARAMOUNT_AD_COUNT -> "high_impact_bottom"
            0 -> "section_front_top"
            else -> "section_front_bottom"
        }
    }
}
