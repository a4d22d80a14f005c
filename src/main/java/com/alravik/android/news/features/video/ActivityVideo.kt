/*
 * Plays one video by id on a full-screen PlayerView and closes when the video ends. onCreate loads
 * the content, using the intent's site code or else the app config's. Any error and any content
 * that is not a Video close the screen. A Video goes to play, which builds an ImaPlayer with the
 * ad tag from produceAdTagUrl and a 16:9 size based on the screen width. onDestroy releases the
 * player. The companion builds the launch intents and the ad tag request.
 */
package com.alravik.android.news.features.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.content.news.articles.loadContent
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.features.SubscriptionFeature
import com.alravik.android.imaPlayer.ImaPlayer
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.ApiEnvironmentManager
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import com.google.android.exoplayer2.ui.PlayerView

/**
 * A video on its own screen: the video of the intent's id in the video player (ImaPlayer), after
 * its pre-roll from the ad server (none for an ad-free reader); the screen closes when it ends.
 */
class ActivityVideo : AppCompatActivity() {

    /**
     * Readable from outside but set only here; it is assigned first in onCreate, before any load.
     */
    lateinit var playerView: PlayerView
        private set
    /**
     * Null until a Video loads, and it stays null when the id is missing or the activity is
     * destroyed first, so onDestroy uses a safe call.
     */
    var imaPlayer: ImaPlayer? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playerView = PlayerView(this)
        setContentView(playerView)
        // Without a video id the screen stays open with an empty player, and nothing is loaded.
        val videoId = intent.getStringExtra(EXTRA_VIDEO_ID) ?: return
        // Launch intents put video.siteCode, which may be null; then the app config's site code is
        // used.
        val siteCode = intent.getStringExtra(EXTRA_SITE_CODE) ?: ApplicationConfiguration.getAppConfig(this).siteCode
        loadContent(ApiEnvironmentManager.isProduction(this), videoId, siteCode, ContentRetriever.CachePolicy.PREFER_FRESH,
            FIVE_MINUTES, listener = object : ContentRetrievalListener<Content> {
                override fun onResponse(data: Content) {
                    // A response that comes after the activity is destroyed is ignored, so no
                    // player is built for a dead screen.
                    if (this@ActivityVideo.isDestroyed) return
                    (data as? Video)?.let { play(it) } ?: finish()
                }

                override fun onError(e: Exception) {
                    // Any load failure closes the screen, with no message shown.
                    finish()
                }
            })
    }

    private fun play(video: Video) {
        val adConfig = ApplicationConfiguration.getAdConfig(this)
        val metrics = resources.displayMetrics
        // The height is the width times 9/16 with integer division: 1080 px wide gives 9720 / 16 =
        // 607. The player type comes from the intent, or is "article" when the intent has none.
        // The empty lambda passes no callback.
        imaPlayer = ImaPlayer(this, produceAdTagUrl(this, video), video, intent.getStringExtra(EXTRA_PLAYER_TYPE) ?: PLAYER_TYPE,
            metrics.widthPixels, metrics.widthPixels * 9 / 16, {}, intent.getStringExtra(EXTRA_FRONT_ASSIGNMENT),
            adConfig.a9slotUuidVideo, resources.getBoolean(R.bool.isUsat), null, getString(R.string.app_name)).apply {
            // This is the only place the screen closes after a successful load.
            setCompleteCallback { finish() }
            init(this@ActivityVideo, playerView, video, false, true)
        }
    }

    override fun onDestroy() {
        // The player is released before super; when no Video loaded, the null player is skipped.
        imaPlayer?.release()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_VIDEO_ID = "ActivityVideo.videoId"
        private const val EXTRA_SITE_CODE = "ActivityVideo.siteCode"
        private const val EXTRA_SECTION = "ActivityVideo.section"
        private const val EXTRA_FRONT_POSITION = "ActivityVideo.frontPosition"
        private const val EXTRA_FRONT_ASSIGNMENT = "ActivityVideo.frontAssignment"
        private const val EXTRA_ANALYTICS_TAG = "ActivityVideo.analyticsTag"
        private const val EXTRA_PLAYER_TYPE = "ActivityVideo.playerType"
        private const val PLAYER_TYPE = "article"

        /** The app's video ad server (Ad Manager's VAST requests). */
        private const val AD_SERVER = "https://ads.example/gampad/ads"

        /** How long a loaded video is kept (the content API's own default). */
        private const val FIVE_MINUTES = 300_000L

        /**
         * The pre-roll request of [video]: the config's video ad unit, the video's page as its
         * description; none (empty) for an ad-free reader or a video without ads.
         */
        @JvmStatic
        fun produceAdTagUrl(context: Context, video: Video): String {
            // The ad-free check comes first, so an ad-free reader gets "" without the ad config
            // being read.
            if (SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.id) || !video.areAdsEnabled()) return ""
            val adConfig = ApplicationConfiguration.getAdConfig(context)
            // The network code depends on the API environment, so test builds ask for a different
            // network.
            val network = if (ApiEnvironmentManager.isProduction(context)) adConfig.prodNetworkCode else adConfig.testNetworkCode
            // The query has four fixed parts. For network 1234 and prefix news, iu becomes
            // /1234/news/video. The video's URL is encoded as description_url.
            return Uri.parse(AD_SERVER).buildUpon()
                .appendQueryParameter("iu", "/$network/${adConfig.adUnitPrefix}/video")
                .appendQueryParameter("sz", "640x480")
                .appendQueryParameter("output", "vast")
                .appendQueryParameter("description_url", video.url)
                .build().toString()
        }

        /**
         * Sets only the id and site code, so the player type falls back to its default and no
         * front assignment is passed.
         */
        @JvmStatic
        fun getLaunchIntent(context: Context, video: Video): Intent =
            Intent(context, ActivityVideo::class.java)
                .putExtra(EXTRA_VIDEO_ID, video.id)
                .putExtra(EXTRA_SITE_CODE, video.siteCode)

        /**
         * Builds on getLaunchIntent; of the added extras, play reads the front assignment and the
         * player type.
         */
        @JvmStatic
        fun getExternalIntentForPersonalizeModule(context: Context, video: Video, section: String?, frontPosition: Int,
                                                  frontAssignment: String?, analyticsTag: String?, playerType: String?): Intent =
            getLaunchIntent(context, video)
                .putExtra(EXTRA_SECTION, section)
                .putExtra(EXTRA_FRONT_POSITION, frontPosition)
                .putExtra(EXTRA_FRONT_ASSIGNMENT, frontAssignment)
                .putExtra(EXTRA_ANALYTICS_TAG, analyticsTag)
                .putExtra(EXTRA_PLAYER_TYPE, playerType)
    }
}
