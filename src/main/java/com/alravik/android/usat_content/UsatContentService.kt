/*
 * Declares Retrofit GET requests for weather, scores, league and poll data in two parallel sets
 * that share URL and response types. Each get method carries a fixed Cache-Control header that
 * keeps the request off the network, while each matching load method sends caller-supplied headers
 * and may reach the server. A response that a load method stored can be read again by passing the
 * same URL to the matching get method, provided the HTTP client has a cache. Every returned Call
 * does nothing until it is executed or enqueued.
 */
package com.alravik.android.usat_content

import com.alravik.android.content.news.coachespoll.entities.CoachesPoll
import com.alravik.android.content.news.nativescores.entities.LeagueFavorites
import com.alravik.android.content.news.nativescores.entities.Leagues
import com.alravik.android.content.news.nativescores.entities.NativeScores
import com.alravik.android.content.news.nativescores.entities.TopicTag
import com.alravik.android.content.news.weather.entities.CurrentConditions
import com.alravik.android.content.news.weather.entities.DailyForecasts
import com.alravik.android.content.news.weather.entities.HourlyForecast
import com.alravik.android.content.news.weather.entities.Location
import com.alravik.android.content.news.weather.entities.RadarImages

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Url

/**
 * Retrofit service interface; one member function per request.
 *
 * @GET, @Url methods load data from the cache only.
 * @GET, @HeaderMap methods load data from the server or the cache.
 */
interface UsatContentService {

    /**
     * These are only used when getting data from the cache.
     */
    @Headers("Cache-Control: public, only-if-cached, max-stale")
    @GET
    fun getLocationArray(
            @Url url: String
    ): Call<Array<Location>>

    /**
     * Because only-if-cached keeps the request off the network, a missing cache entry with OkHttp
     * yields an unsuccessful 504 response rather than an exception, so callers must check
     * isSuccessful.
     */
    @Headers("Cache-Control: public, only-if-cached, max-stale")
    @GET
    fun getCurrentConditionsArray(
            @Url url: String
    ): Call<Array<CurrentConditions>>

    /**
     * max-stale with no value accepts a stored response however old it is, so data returned here
     * may be out of date.
     */
    @Headers("Cache-Control: public, only-if-cached, max-stale")
    @GET
    fun getDailyForecasts(
            @Url url: String
    ): Call<DailyForecasts>

    /**
     * The url may be absolute or relative, and Retrofit resolves a relative one against the base
     * URL of the instance that built this service.
     */
    @Headers("Cache-Control: public, only-if-cached, max-stale")
    @GET
    fun getHourlyForecastArray(
            @Url url: String
    ): Call<Array<HourlyForecast>>

    /**
     * The cached entry is looked up by URL, so the string must match the one used when the
     * response was stored, query parameters included.
     */
    @Headers("Cache-Control: public, only-if-cached, max-stale")
    @GET
    fun getLeagues(
            @Url url: String
    ): Call<Leagues>

    @Headers("Cache-Control: public, only-if-cached, max-stale")
    @GET
    fun getTeamTag(
            @Url url: String
    ): Call<TopicTag>

    @Headers("Cache-Control: public, only-if-cached, max-stale")
    @GET
    fun getLeagueFavorites(
            @Url url: String
    ): Call<LeagueFavorites>

    /**
     * A cache-only read never waits on the network, so stored scores can be shown even when the
     * device is offline.
     */
    @Headers("Cache-Control: public, only-if-cached, max-stale")
    @GET
    fun getNativeScores(
            @Url url: String
    ): Call<NativeScores>

    @Headers("Cache-Control: public, only-if-cached, max-stale")
    @GET
    fun getCoachesPoll(
            @Url url: String
    ): Call<CoachesPoll>

    @Headers("Cache-Control: public, only-if-cached, max-stale")
    @GET
    fun getRadarImages(
            @Url url: String
    ): Call<RadarImages>

    /**
     * These request data from the server with the given headers.
     */
    @GET
    fun loadLocationArray(
            @Url url: String,
            @HeaderMap headers: Map<String, String>
    ): Call<Array<Location>>

    /**
     * No Cache-Control annotation is set here, so whether the response is stored or served from
     * the cache depends on the headers passed in and on those the server returns.
     */
    @GET
    fun loadCurrentConditionsArray(
            @Url url: String,
            @HeaderMap headers: Map<String, String>
    ): Call<Array<CurrentConditions>>

    @GET
    fun loadDailyForecasts(
            @Url url: String,
            @HeaderMap headers: Map<String, String>
    ): Call<DailyForecasts>

    /**
     * Each map entry is sent as a request header, and an empty map sends only the headers the
     * client adds by default.
     */
    @GET
    fun loadHourlyForecastArray(
            @Url url: String,
            @HeaderMap headers: Map<String, String>
    ): Call<Array<HourlyForecast>>

    @GET
    fun loadLeagues(
            @Url url: String,
            @HeaderMap headers: Map<String, String>
    ): Call<Leagues>

    @GET
    fun loadTeamTag(
            @Url url: String,
            @HeaderMap headers: Map<String, String>
    ): Call<TopicTag>

    @GET
    fun loadLeagueFavorites(
            @Url url: String,
            @HeaderMap headers: Map<String, String>
    ): Call<LeagueFavorites>

    /**
     * A Cache-Control header in the map, for example no-cache, makes the request check with the
     * server before using a stored copy.
     */
    @GET
    fun loadNativeScores(
            @Url url: String,
            @HeaderMap headers: Map<String, String>
    ): Call<NativeScores>

    @GET
    fun loadCoachesPoll(
            @Url url: String,
            @HeaderMap headers: Map<String, String>
    ): Call<CoachesPoll>

    /**
     * A Call runs only once, so repeating the same request needs clone or a new call to this
     * method.
     */
    @GET
    fun loadRadarImages(
            @Url url: String,
            @HeaderMap headers: Map<String, String>
    ): Call<RadarImages>
}
