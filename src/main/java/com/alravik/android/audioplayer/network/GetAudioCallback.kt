/*
 * Turns Retrofit's answer to an audio request into the listener's two calls, so callers only ever
 * see a loaded Audio or an exception made by ContentRetriever.
 */
package com.alravik.android.audioplayer.network

import com.alravik.android.audioplayer.AudioPlayerUtil
import com.alravik.android.core_networking.ContentRetriever
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands a loaded audio, or the reason it did not load, to the player's listener.
 */
class GetAudioCallback(private val listener: AudioPlayerUtil.Listener) : Callback<Audio> {
    override fun onResponse(call: Call<Audio>, response: Response<Audio>) {
        val audio = response.body()
        // A 2xx answer with no body, such as a 204, is an error, as is any non-2xx answer.
        if (response.isSuccessful && audio != null) listener.onAudioLoaded(audio)
        else listener.onAudioError(ContentRetriever.convertRetrofitErrorResponse(response))
    }

    override fun onFailure(call: Call<Audio>, t: Throwable) = listener.onAudioError(ContentRetriever.convertRetrofitThrowable(t))
}
