package com.alravik.android.weather.utils

import android.content.Context

/**
 * The weather feeds' URLs as the weather screens see them. The app provides it
 * (ActivityScopedModule), backed by its UrlProducer.
 */
interface IWeatherUrlProducer {
    fun produceWeatherCurrentConditionsUrl(context: Context, locationId: String): String

    fun produceWeatherRadarUrl(context: Context, locationId: String): String

    fun produceWeatherHourlyUrl(context: Context, locationId: String): String

    fun produceWeatherDailyUrl(context: Context, locationId: String): String

    /**
     * latLng comes as FragmentWeatherLocations builds it: latitude and longitude to four decimals,
     * e.g. "40.7128,-74.0060".
     */
    fun produceWeatherSearchUrl(context: Context, latLng: String): String
}
