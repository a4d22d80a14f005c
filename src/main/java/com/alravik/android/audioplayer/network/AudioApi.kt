/*
 * Fetches audio for an id through a Retrofit service and passes the asynchronous result to a
 * player listener.
 */
package com.alravik.android.audioplayer.network

import com.alravik.android.audioplayer.AudioPlayerUtil
import com.alravik.android.core_networking.ContentRetriever

class AudioApi {

    private val service: AudioService =
        ContentRetriever.getRetrofit().create(AudioService::class.java)

    fun getAudio(id: String, listener: AudioPlayerUtil.Listener) {
        // enqueue runs the request off the caller's thread, so the listener hears back only
        // through GetAudioCallback.
        service.getAudio(id).enqueue(GetAudioCallback(listener))
    }

}
