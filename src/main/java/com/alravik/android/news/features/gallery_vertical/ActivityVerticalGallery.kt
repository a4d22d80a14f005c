/*
 * Shows a gallery as one vertical list. onCreate installs a RecyclerView, loadGallery fetches the
 * content and then its slides, and show attaches a VerticalGalleryAdapter. The activity acts as
 * the adapter's click listener and opens ActivityGallery at a tapped image. ActivityGallery uses
 * loadGallery too; it ends the activity when either load fails or the content is not a gallery.
 */
package com.alravik.android.news.features.gallery_vertical

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.loadContent
import com.alravik.android.content.news.articles.populateContent
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.gallery_pager.ActivityGallery
import com.alravik.android.subscriptions.SubscriptionManager

/**
 * A gallery as one scrolling list (phones): its title, slides and ad slides, and the
 * recommendations; the gallery of the intent's id is loaded with its slides. A tapped slide opens
 * the swiped gallery at that slide.
 */
class ActivityVerticalGallery : AppCompatActivity(), GalleryClickListener {

    lateinit var recyclerView: RecyclerView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list is created before any early return, so onImageClicked can always read
        // recyclerView.
        recyclerView = RecyclerView(this).apply { layoutManager = LinearLayoutManager(this@ActivityVerticalGallery) }
        setContentView(recyclerView)
        // Without a gallery id, the list stays empty.
        val galleryId = intent.getStringExtra(EXTRA_GALLERY_ID) ?: return
        loadGallery(galleryId, intent.getStringExtra(EXTRA_SITE_CODE), ::show)
    }

    private fun show(gallery: AssetGallery) {
        val context: Context = this
        // The flag passed to the adapter is true only when a front position of 0 or more was
        // given. The personalized intent with position 3 gives true; the saved intent has no
        // position, reads -1 and gives false.
        recyclerView.adapter = VerticalGalleryAdapter(gallery, intent.getIntExtra(EXTRA_FRONT_POSITION, -1) >= 0,
            intent.getStringExtra(EXTRA_FRONT_ASSIGNMENT), ApplicationConfiguration.getAdConfig(context), gallery.url,
            SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id), this, context)
    }

    override fun onImageClicked(view: View, image: Image, galleryTitle: String?) {
        // Before the gallery loads there is no adapter, so taps are ignored.
        val gallery = (recyclerView.adapter as? VerticalGalleryAdapter)?.assetGallery ?: return
        // The tapped image's id becomes the slide id the swiped gallery opens at.
        startActivity(ActivityGallery.getLaunchIntent(this, gallery, image.id))
    }

    companion object {
        private const val EXTRA_GALLERY_ID = "ActivityVerticalGallery.galleryId"
        private const val EXTRA_SITE_CODE = "ActivityVerticalGallery.siteCode"
        private const val EXTRA_FRONT_POSITION = "ActivityVerticalGallery.frontPosition"
        private const val EXTRA_FRONT_ASSIGNMENT = "ActivityVerticalGallery.frontAssignment"
        private const val EXTRA_ANALYTICS_TAG = "ActivityVerticalGallery.analyticsTag"

        /** How long a loaded gallery is kept (the content API's own default). */

        @JvmStatic
        fun createSavedGalleryIntent(context: Context, gallery: AssetGallery): Intent =
            Intent(context, ActivityVerticalGallery::class.java)
                .putExtra(EXTRA_GALLERY_ID, gallery.id)
                .putExtra(EXTRA_SITE_CODE, gallery.siteCode)

        /**
         * This builds on the saved intent, so the id and site code are present here too.
         */
        @JvmStatic
        fun createPersonalizedModuleGalleryIntent(context: Context, gallery: AssetGallery, frontPosition: Int,
                                                  frontAssignment: String?, analyticsTag: String?): Intent =
            createSavedGalleryIntent(context, gallery)
                .putExtra(EXTRA_FRONT_POSITION, frontPosition)
                .putExtra(EXTRA_FRONT_ASSIGNMENT, frontAssignment)
                .putExtra(EXTRA_ANALYTICS_TAG, analyticsTag)
    }
}

/**
 * Loads the gallery [galleryId] of [siteCode] (the app's own when null), then its slides, and shows
 * it; the activity closes when either load fails or the content is no gallery.
 */
internal fun AppCompatActivity.loadGallery(galleryId: String, siteCode: String?, show: (AssetGallery) -> Unit) {
    // A null site code falls back to the app config's site, which both requests then use.
    val site = siteCode ?: ApplicationConfiguration.getAppConfig(this).siteCode
    // The same environment choice applies to the gallery request and to the slides request.
    val production = ApiEnvironmentManager.isProduction(this)
    // The first request asks for the content with a fresh-preferring cache policy.
    loadContent(production, galleryId, site, ContentRetriever.CachePolicy.PREFER_FRESH,
        FIVE_MINUTES, listener = object : ContentRetrievalListener<Content> {
            // a gallery comes without its slides: they are loaded next
            override fun onResponse(data: Content) {
                // Content of any other type ends the activity.
                val gallery = data as? AssetGallery ?: return finish()
                // The slides come in a second request with the same environment and site.
                populateContent(production, gallery, site, listener = object : ContentRetrievalListener<Content> {
                    // show receives the gallery object passed to populateContent, not the
                    // callback's data.
                    override fun onResponse(data: Content) = show(gallery)
                    // A failed slides request ends the activity, just as a failed first request
                    // does.
                    override fun onError(e: Exception) = finish()
                })
            }

            override fun onError(e: Exception) {
                finish()
            }
        })
}

/**
 * The value is 300,000, which is five minutes counted in milliseconds; it is passed to
 * loadContent.
 */
private const val FIVE_MINUTES = 300_000L
