package com.alravik.android.audioplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alravik.android.audioplayer.network.Audio
import com.alravik.android.audioplayer.network.AudioApi
import com.alravik.android.content.news.articles.entities.Content
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * The app's audio player: one article's audio (loaded by the article's id from the audio
 * service) at a time, on ExoPlayer; the player views listen to it.
 */
object AudioPlayerUtil {
    /** Told when an article's audio has loaded, or failed to. */
    interface Listener {
        fun onAudioLoaded(audio: Audio)
        fun onAudioError(e: Exception)
    }

    /**
     * The step for forward10 and back10, in milliseconds: 10 seconds.
     */
    private const val SKIP_MS = 10_000L

    /** The player of the audio playing, or null. */
    @JvmStatic
    var player: SimpleExoPlayer? = null
        private set

    /**
     * Listeners outlive each player. start attaches them all to the new one and release detaches
     * them from the old one.
     */
    private val listeners = mutableListOf<Player.Listener>()
    private val main = Handler(Looper.getMainLooper())

    /**
     * Loads the content's audio and plays it from the start, in place of any audio playing; the
     * [listener] is told of the player's changes, the [callback] whether the audio loaded.
     */
    @JvmStatic
    @JvmOverloads
    fun play(context: Context, content: Content, listener: Player.Listener?, callback: Listener? = null) {
        // Added before the request, so the player that start builds already carries this listener.
        listener?.let { addListener(it) }
        AudioApi().getAudio(content.id, object : Listener {
            // the player lives on the main thread, whichever thread the answer comes on
            override fun onAudioLoaded(audio: Audio) {
                main.post {
                    start(context, audio)
                    callback?.onAudioLoaded(audio)
                }
            }

            override fun onAudioError(e: Exception) {
                main.post { callback?.onAudioError(e) }
            }
        })
    }

    private fun start(context: Context, audio: Audio) {
        // Releasing first frees the old player and detaches the listeners, so only one audio ever
        // plays.
        release()
        // The application context, so the player never holds on to an Activity.
        player = SimpleExoPlayer.Builder(context.applicationContext).build().apply {
            listeners.forEach { addListener(it) }
            setMediaItem(MediaItem.fromUri(audio.audioUrl))
            prepare()
            playWhenReady = true
        }
    }

    @JvmStatic
    fun addListener(listener: Player.Listener) {
        // A repeated add is ignored, so no listener is told twice.
        if (!listeners.contains(listener)) {
            listeners += listener
            player?.addListener(listener)
        }
    }

    @JvmStatic
    fun removeListener(listener: Player.Listener) {
        listeners -= listener
        player?.removeListener(listener)
    }

    /** Stops the audio and lets the player go. */
    @JvmStatic
    fun stop(context: Context) {
        // Stop, then release; release also sets player to null, so hasStarted turns false.
        player?.stop()
        release()
    }

    private fun release() {
        player?.let { old ->
            listeners.forEach { old.removeListener(it) }
            old.release()
        }
        player = null
    }

    @JvmStatic
    fun pause() {
        player?.playWhenReady = false
    }

    @JvmStatic
    fun resume() {
        player?.playWhenReady = true
    }

    @JvmStatic
    fun forward10() {
        // An unknown duration is not above 0, so the seek is left unclamped. At 55 s of 60 s it
        // lands at 60 s, not 65 s.
        player?.let { it.seekTo(if (it.duration > 0) minOf(it.currentPosition + SKIP_MS, it.duration) else it.currentPosition + SKIP_MS) }
    }

    @JvmStatic
    fun back10() {
        // Clamped at the start: from 4 s it goes to 0, not -6 s.
        player?.let { it.seekTo(maxOf(it.currentPosition - SKIP_MS, 0)) }
    }

    /** Whether an audio was started (and not stopped since). */
    @JvmStatic
    fun hasStarted(): Boolean = player != null

    /** Whether the audio is set to play (not paused). */
    @JvmStatic
    fun isPlaying(): Boolean = player?.playWhenReady == true
}
