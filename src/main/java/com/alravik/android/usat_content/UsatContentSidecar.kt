/** The public sports and weather loaders of UsatContent, each handing its arguments to the matching *Internal request. */
package com.alravik.android.usat_content

import com.alravik.android.content.CancelableRequest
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
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever.CachePolicy

/**
 * The CancelableRequest that UsatContent returns is handed back unchanged, and the listener is not
 * wrapped, so the caller gets the NativeScores result or the error just as the Internal loader
 * reports it.
 */
fun loadNativeScores(navId: String, cachePolicy: CachePolicy, listener: ContentRetrievalListener<NativeScores>): CancelableRequest =
    UsatContent.loadNativeScoresInternal(navId, cachePolicy, listener)

/**
 * Leagues, league favorites and team tag follow the same pattern as the scores loader. Each takes
 * a navId, a cache policy the caller chooses, and a listener typed to its own result.
 */
fun loadLeagues(navId: String, cachePolicy: CachePolicy, listener: ContentRetrievalListener<Leagues>): CancelableRequest =
    UsatContent.loadLeaguesInternal(navId, cachePolicy, listener)

fun loadLeagueFavorites(navId: String, cachePolicy: CachePolicy, listener: ContentRetrievalListener<LeagueFavorites>): CancelableRequest =
    UsatContent.loadLeagueFavoritesInternal(navId, cachePolicy, listener)

fun loadTeamTag(navId: String, cachePolicy: CachePolicy, listener: ContentRetrievalListener<TopicTag>): CancelableRequest =
    UsatContent.loadTeamTagInternal(navId, cachePolicy, listener)

/**
 * The weather loaders take a geoCode instead of a navId. Current conditions and hourly forecasts
 * come back as arrays, while radar images and daily forecasts each come back as a single object.
 */
fun loadWeatherCurrentConditions(geoCode: String, cachePolicy: CachePolicy, listener: ContentRetrievalListener<Array<CurrentConditions>>): CancelableRequest =
    UsatContent.loadWeatherCurrentConditionsInternal(geoCode, cachePolicy, listener)

fun loadWeatherRadarImages(geoCode: String, cachePolicy: CachePolicy, listener: ContentRetrievalListener<RadarImages>): CancelableRequest =
    UsatContent.loadWeatherRadarImagesInternal(geoCode, cachePolicy, listener)

fun loadWeatherHourlyForecasts(geoCode: String, cachePolicy: CachePolicy, listener: ContentRetrievalListener<Array<HourlyForecast>>): CancelableRequest =
    UsatContent.loadWeatherHourlyForecastsInternal(geoCode, cachePolicy, listener)

fun loadWeatherDailyForecasts(geoCode: String, cachePolicy: CachePolicy, listener: ContentRetrievalListener<DailyForecasts>): CancelableRequest =
    UsatContent.loadWeatherDailyForecastsInternal(geoCode, cachePolicy, listener)

/**
 * Unlike the loaders above, search takes no cache policy, so caching is left to
 * loadWeatherSearchResultsInternal. It takes a navId rather than a geoCode.
 */
fun loadWeatherSearchResults(navId: String, listener: ContentRetrievalListener<Array<Location>>): CancelableRequest =
    UsatContent.loadWeatherSearchResultsInternal(navId, listener)

/**
 * This loader also takes no cache policy. Like the scores loaders, it looks the poll up by navId.
 */
fun loadCoachesPoll(navId: String, listener: ContentRetrievalListener<CoachesPoll>): CancelableRequest =
    UsatContent.loadCoachesPollInternal(navId, listener)
