package com.alravik.android.audioplayer

import com.alravik.android.audioplayer.network.Audio

/**
 * The app's audio player.
 */
object AudioPlayerUtil {
    /** Told when an article's audio has loaded, or failed to. */
    interface Listener {
        fun onAudioLoaded(audio: Audio)
        fun onAudioError(e: Exception)
    }
}
