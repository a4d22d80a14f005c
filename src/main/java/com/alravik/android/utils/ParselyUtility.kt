package com.alravik.android.utils

import android.app.Application
import android.util.Log
import com.alravik.android.content.news.articles.entities.Video

/**
 * Parse.ly (page-view analytics) for the app.
 *
 * The Parse.ly Android SDK is not in this build (no registry serves it), so this does only the
 * local part: it keeps the site id and app name the tracker is set up with. No pageview is sent.
 */
object ParselyUtility : IParselyUtility {
    private val TAG = ParselyUtility::class.java.simpleName

    /**
     * Null until initialize runs.
     */
    private var siteId: String? = null
    private var appName: String? = null

    @JvmStatic
    fun initialize(application: Application, siteId: String, appName: String) {
        this.siteId = siteId
        this.appName = appName
        Log.d(TAG, "Parse.ly tracking set up for site $siteId ($appName); the Parse.ly SDK is not in this build")
    }

    /** The video playing now, for the video heartbeats the Parse.ly SDK would send. */
    private var playingVideo: Video? = null

    @JvmStatic
    fun onVideoPlaying(video: Video) {
        // Replaces any video held before; only one is held at a time.
        playingVideo = video
        Log.d(TAG, "video ${video.id} playing (site $siteId); the Parse.ly SDK is not in this build")
    }

    /**
     * Also reached through pause; clears the video held.
     */
    @JvmStatic
    fun onVideoPause() {
        playingVideo = null
    }

    /** Pauses the tracking in progress (a screen with no story of its own is shown). */
    @JvmStatic
    fun pause() {
        // Only the video is cleared; the site id and app name stay set.
        onVideoPause()
    }
}
