/*
 * Shows a gallery as swipeable pages. onCreate puts an InlineViewPager on screen and asks
 * loadGallery for the gallery named in the intent. Once the slides are in, show builds the page
 * list with ads and the adapter. The adapter's resume, pause and destroy follow the activity's
 * lifecycle. The companion builds the launch intents whose extras onCreate and show read back.
 */
package com.alravik.android.news.features.gallery_pager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alravik.android.ads.TransitionalItemProvider
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.base.AdapterInlineGallery
import com.alravik.android.news.features.base.view.InlineViewPager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.gallery_vertical.loadGallery
import com.alravik.android.subscriptions.SubscriptionManager

/**
 * The swiped gallery (tablets, and a tapped slide): the gallery's slides full screen, one page
 * each, with the full-screen gallery's transitional ads between them; it opens at the slide asked
 * for.
 */
class ActivityGallery : AppCompatActivity() {

    lateinit var pager: InlineViewPager
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pager is created before any early return, so the lifecycle methods that read
        // pager.adapter never touch an uninitialised lateinit.
        pager = InlineViewPager(this)
        setContentView(pager)
        // Without a gallery id, nothing is loaded and the pager stays empty.
        val galleryId = intent.getStringExtra(EXTRA_GALLERY_ID) ?: return
        // A null site code falls back to the app's own site inside loadGallery.
        loadGallery(galleryId, intent.getStringExtra(EXTRA_SITE_CODE), ::show)
    }

    private fun show(gallery: AssetGallery) {
        val adConfig = ApplicationConfiguration.getAdConfig(this)
        // Ads appear only when the reader lacks ad-free access and the gallery allows ads; if
        // either condition fails, ads are off.
        val adsSupported = !SubscriptionManager.hasFeatureAccess(this, SubscriptionFeature.AdFree.id) && gallery.areAdsEnabled()
        // Ad placement comes from the full-screen gallery settings of the ad config.
        val provider = TransitionalItemProvider(gallery.slides, 0, adConfig.fullscreenGalleryFirstAdAfterSlideNumber,
            adConfig.fullscreenGalleryAdFrequency, adsSupported)
        // Missing extras give a front position of -1 and an empty assignment, as happens for saved
        // galleries.
        val adapter = AdapterInlineGallery(this, null, gallery, provider, null, false, intent.getIntExtra(EXTRA_FRONT_POSITION, -1),
            null, intent.getStringExtra(EXTRA_FRONT_ASSIGNMENT) ?: "")
        pager.adapter = adapter
        // Without a slide id, the pager stays on its first page. With one, the adapter maps the id
        // to its page position.
        intent.getStringExtra(EXTRA_SLIDE_ID)?.let { pager.currentItem = adapter.getPositionFromId(it) }
    }

    override fun onResume() {
        super.onResume()
        (pager.adapter as? AdapterInlineGallery)?.onResume()
    }

    /**
     * The adapter is paused before the activity is, just as onResume resumes it after the
     * activity.
     */
    override fun onPause() {
        (pager.adapter as? AdapterInlineGallery)?.onPause()
        super.onPause()
    }

    /**
     * The adapter is torn down before the activity's own destroy runs.
     */
    override fun onDestroy() {
        (pager.adapter as? AdapterInlineGallery)?.onDestroy()
        super.onDestroy()
    }

    companion object {
        /**
         * Each key is prefixed with this class's name, which keeps it distinct from the vertical
         * gallery's keys.
         */
        private const val EXTRA_GALLERY_ID = "ActivityGallery.galleryId"
        private const val EXTRA_SITE_CODE = "ActivityGallery.siteCode"
        private const val EXTRA_SLIDE_ID = "ActivityGallery.slideId"
        private const val EXTRA_FRONT_POSITION = "ActivityGallery.frontPosition"
        private const val EXTRA_FRONT_ASSIGNMENT = "ActivityGallery.frontAssignment"
        private const val EXTRA_ANALYTICS_TAG = "ActivityGallery.analyticsTag"

        /** How long a loaded gallery is kept (the content API's own default). */

        /** The gallery, opened at the slide with this id (the first when null). */
        @JvmStatic
        fun getLaunchIntent(context: Context, gallery: AssetGallery, slideId: String?): Intent =
            Intent(context, ActivityGallery::class.java)
                .putExtra(EXTRA_GALLERY_ID, gallery.id)
                .putExtra(EXTRA_SITE_CODE, gallery.siteCode)
                .putExtra(EXTRA_SLIDE_ID, slideId)

        /**
         * A saved gallery opens at its first slide.
         */
        @JvmStatic
        fun getLaunchIntentForSavedAssetGallery(context: Context, gallery: AssetGallery): Intent = getLaunchIntent(context, gallery, null)

        /**
         * Adds the front position, assignment and analytics tag to the plain launch intent; show
         * reads the first two.
         */
        @JvmStatic
        fun getLaunchIntentForPersonalizeModule(context: Context, gallery: AssetGallery, frontPosition: Int,
                                                frontAssignment: String?, analyticsTag: String?): Intent =
            getLaunchIntent(context, gallery, null)
                .putExtra(EXTRA_FRONT_POSITION, frontPosition)
                .putExtra(EXTRA_FRONT_ASSIGNMENT, frontAssignment)
                .putExtra(EXTRA_ANALYTICS_TAG, analyticsTag)
    }
}
