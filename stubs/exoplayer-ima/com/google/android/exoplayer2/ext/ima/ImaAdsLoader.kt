// Stand-in for ExoPlayer's IMA extension (com.google.android.exoplayer2.ext.ima.ImaAdsLoader of
// extension-ima 2.14.2), which no registry serves. Only the members the app calls, and the
// AdsLoader interface of the served exoplayer-core that AdsMediaSource drives. It does not run the
// IMA SDK: it fetches the ad tag (a VAST document) itself and plays the pre-roll's first media
// file, if the VAST has one, as the ad; a VAST without an ad (what the stand-in ad server answers
// unless a test's own call serves one) leaves the content to play alone.
package com.google.android.exoplayer2.ext.ima

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread

class ImaAdsLoader private constructor(
    private val adPreloadTimeoutMs: Long,
    private val adEventListener: AdEvent.AdEventListener?,
    private val videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback?
) : AdsLoader {

    class Builder(private val context: Context) {
        private var adPreloadTimeoutMs = 10_000L
        private var adEventListener: AdEvent.AdEventListener? = null
        private var videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback? = null

        fun setAdPreloadTimeoutMs(adPreloadTimeoutMs: Long): Builder = apply { this.adPreloadTimeoutMs = adPreloadTimeoutMs }

        fun setAdEventListener(adEventListener: AdEvent.AdEventListener): Builder = apply { this.adEventListener = adEventListener }

        fun setVideoAdPlayerCallback(callback: VideoAdPlayer.VideoAdPlayerCallback): Builder = apply { videoAdPlayerCallback = callback }

        fun build(): ImaAdsLoader = ImaAdsLoader(adPreloadTimeoutMs, adEventListener, videoAdPlayerCallback)
    }

    private val main = Handler(Looper.getMainLooper())
    private var player: Player? = null
    @Volatile
    private var released = false
    private var adPlaybackState: AdPlaybackState? = null
    private var eventListener: AdsLoader.EventListener? = null
    private var adMediaInfo: AdMediaInfo? = null

    /** Tells the ad's end (the player moved from the ad to the content): the ad is played. */
    private val playerListener = object : Player.Listener {
        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            val state = adPlaybackState ?: return
            if (oldPosition.adGroupIndex != C.INDEX_UNSET && newPosition.adGroupIndex == C.INDEX_UNSET) {
                adPlaybackState = state.withPlayedAd(oldPosition.adGroupIndex, oldPosition.adIndexInAdGroup).also {
                    eventListener?.onAdPlaybackState(it)
                }
                adMediaInfo?.let { videoAdPlayerCallback?.onEnded(it) }
            }
        }
    }

    /**
     * No looper check here, unlike ExoPlayer's ImaAdsLoader, which requires a player that runs on
     * the main looper.
     */
    override fun setPlayer(player: Player?) {
        this.player?.removeListener(playerListener)
        this.player = player
        player?.addListener(playerListener)
    }

    override fun release() {
        released = true
        setPlayer(null)
    }

    /**
     * Ignored here; ExoPlayer's ImaAdsLoader keeps these types to choose which ad media IMA may
     * play.
     */
    override fun setSupportedContentTypes(vararg contentTypes: Int) {}

    /** Requests the ad tag and hands AdsMediaSource the pre-roll it found (or none). */
    override fun start(adsMediaSource: AdsMediaSource, adTagDataSpec: DataSpec, adsId: Any, adViewProvider: AdViewProvider,
                       eventListener: AdsLoader.EventListener) {
        thread(name = "ImaAdsLoader") {
            val mediaFile = try {
                fetchPreRoll(adTagDataSpec.uri)
            } catch (e: IOException) {
                null
            }
            main.post {
                if (released) return@post
                this.eventListener = eventListener
                if (mediaFile == null) {
                    adPlaybackState = AdPlaybackState(adsId)
                    eventListener.onAdPlaybackState(adPlaybackState!!)
                } else {
                    adMediaInfo = AdMediaInfo(mediaFile)
                    adPlaybackState = AdPlaybackState(adsId, 0L).withAdCount(0, 1).withAdUri(0, 0, Uri.parse(mediaFile))
                    eventListener.onAdPlaybackState(adPlaybackState!!)
                    adEventListener?.onAdEvent(Event(AdEvent.AdEventType.LOADED))
                    adEventListener?.onAdEvent(Event(AdEvent.AdEventType.STARTED))
                    videoAdPlayerCallback?.onPlay(adMediaInfo!!)
                }
            }
        }
    }

    /**
     * Empty here, so nothing is detached; ExoPlayer's ImaAdsLoader detaches this source's
     * listener.
     */
    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {}

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) {}

    /**
     * Empty here, so the ad is not marked failed; ExoPlayer's ImaAdsLoader marks it failed so the
     * content goes on.
     */
    override fun handlePrepareError(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException) {}

    /** The first media file of the VAST's first ad, or null for a VAST without one (or no ad tag). */
    private fun fetchPreRoll(adTag: Uri): String? {
        if (adTag.scheme != "http" && adTag.scheme != "https") return null
        val connection = URL(adTag.toString()).openConnection().apply {
            connectTimeout = adPreloadTimeoutMs.toInt()
            readTimeout = adPreloadTimeoutMs.toInt()
        }
        val vast = connection.getInputStream().use { it.readBytes().toString(Charsets.UTF_8) }
        if (!vast.contains("<Ad")) return null
        return MEDIA_FILE.find(vast)?.groupValues?.get(1)?.trim()
    }

    /** An ad event of the pre-roll: no ad details beyond its type. */
    private class Event(private val type: AdEvent.AdEventType) : AdEvent {
        override fun getType(): AdEvent.AdEventType = type
        override fun getAd(): Ad? = null
        override fun getAdData(): Map<String, String> = emptyMap()
    }

    private companion object {
        val MEDIA_FILE = Regex("<MediaFile[^>]*>\\s*(?:<!\\[CDATA\\[)?([^<\\]]+)")
    }
}
