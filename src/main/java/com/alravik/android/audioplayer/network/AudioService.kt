package com.alravik.android.audioplayer.network

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The audio of an article, by the article's id.
 */
interface AudioService {
    /**
     * The id fills the path segment. The answer binds to Audio, which ignores unknown fields.
     */
    @GET("audio/{id}")
    fun getAudio(@Path("id") id: String): Call<Audio>
}
