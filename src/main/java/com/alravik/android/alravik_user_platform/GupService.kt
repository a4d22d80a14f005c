/*
 * Declares the Retrofit endpoints for user-platform calls, and every method takes its full address
 * through @Url, so callers such as GupContentKt build the URL themselves. Six are POSTs whose
 * Cache-Control header bars stored responses. The topic-preference and bucket calls send a Cookie
 * header instead. The suspending methods return a Response directly rather than a Call that must
 * be enqueued or executed.
 */
package com.alravik.android.alravik_user_platform

import com.alravik.android.content.gup.entities.GupBucketRequest
import com.alravik.android.content.gup.entities.GupBucketResponse
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.content.gup.impl.GupStatus
import com.alravik.android.alravik_user_platform.model.AccountCreatedEvent
import com.alravik.android.alravik_user_platform.model.SubscribedEvent
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface GupService {

    @POST
    @Headers("Cache-Control: public, no-cache, no-store")
    fun gupUserAction(
        @Url url: String
    ): Call<GupUser>

    /**
     * With encoded = true, Retrofit appends the map's names and values as given, without
     * percent-encoding them again, so callers must pass values that are already encoded.
     */
    @POST
    @Headers("Cache-Control: public, no-cache, no-store")
    fun gupStatusUserAction(
        @Url url: String,
        @QueryMap(encoded = true) parameters: Map<String, String>? = null,
        @Body body: Any? = null
    ): Call<GupStatus>

    /**
     * This is the suspending form of gupStatusUserAction, and because it returns a Response, an
     * HTTP error status arrives as an unsuccessful Response instead of being thrown.
     */
    @POST
    @Headers("Cache-Control: public, no-cache, no-store")
    suspend fun gupStatusUserActionCoroutine(
        @Url url: String,
        @QueryMap(encoded = true) parameters: Map<String, String>? = null,
        @Body body: Any? = null
    ): Response<GupStatus>

    @POST
    @Headers("Cache-Control: public, no-cache, no-store")
    fun gupParamUserAction(
        @Url url: String,
        @QueryMap(encoded = true) parameters: Map<String, String>? = null,
        @Body body: Any? = null
    ): Call<GupUser>

    /**
     * A Call of Void discards any response body, so the caller learns only whether the request
     * succeeded.
     */
    @POST
    @Headers("Cache-Control: public, no-cache, no-store")
    fun subscribedEvent(
        @Url url: String,
        @Body event: SubscribedEvent
    ): Call<Void>

    @POST
    @Headers("Cache-Control: public, no-cache, no-store")
    fun accountCreatedEvent(
        @Url url: String?,
        @Body event: AccountCreatedEvent?
    ): Call<Void?>?

    @GET
    fun getUserTopicPreferences(
        @Url encodedUrl: String?,
        @Header("Cookie") cookieHeader: String?
    ): Call<GupBucketResponse?>?

    @POST
    fun gupBucketUpdate(
        @Url encodedUrl: String?,
        @Body userData: GupBucketRequest,
        @Header("Cookie") cookieHeader: String?
    ): Call<Void?>?

    @GET
    suspend fun getGupUserRaw(
        @Url encodedUrl: String?
    ): Response<ResponseBody?>
}
