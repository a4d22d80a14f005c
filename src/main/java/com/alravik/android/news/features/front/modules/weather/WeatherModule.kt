/*
 * Inflates the weather card on the first getView, caches it and fills it through update, which is
 * also how it is refreshed. update picks a location from WeatherLocationStore and points the
 * card's tap at either the location picker or the forecast screen. It then requests current
 * conditions for the location's key. The response rewrites only the conditions line, so the name
 * and tap target are set before the request goes out.
 */
package com.alravik.android.news.features.front.modules.weather

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alravik.android.content.news.weather.entities.CurrentConditions
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.view.Front
import com.alravik.android.usat_content.UsatContent
import com.alravik.android.weather.ActivityWeather
import com.alravik.android.weather.ActivityWeatherLocations
import com.alravik.android.weather.WeatherLocationStore
import com.alravik.android.weather.utils.IWeatherUrlProducer

/**
 * A front's weather card: the current conditions at the reader's chosen weather location, which
 * opens its forecast; without a chosen location it asks the reader to pick one.
 */
class WeatherModule(
    context: Context,
    moduleClickListener: NewsListFragment.NewsListClickListener?,
    private val weatherUrlProducer: IWeatherUrlProducer,
    private val preferencesRepository: IPreferencesRepository
) : Front.FrontModule(moduleClickListener) {

    private var view: View? = null

    override fun getType(): Type = Type.WEATHER

    /** The card is built once and handed out again, off its old parent. */
    override fun getView(container: ViewGroup): View {
        // A View can have only one parent, so the cached card is detached from its old container
        // before being returned.
        view?.let { existing ->
            (existing.parent as? ViewGroup)?.removeView(existing)
            return existing
        }
        // update runs after view is assigned, because it returns early while view is null.
        return LayoutInflater.from(container.context).inflate(R.layout.front_weather_module, container, false)
            .also { view = it; update(container.context) }
    }

    /** Shows the chosen location's conditions again (the current position's, else the reader's first saved one). */
    override fun update(context: Context) {
        val card = view ?: return
        val name = card.findViewById<TextView>(R.id.weather_location_name)
        val current = card.findViewById<TextView>(R.id.weather_current)
        // The current location wins, and the first saved location is used only without it. With
        // neither, location is null.
        val location = WeatherLocationStore(context).let { it.currentLocation ?: it.locations.firstOrNull() }
        // A location with a null key is treated like no location, because the conditions URL needs
        // the key.
        if (location?.key == null) {
            name.setText(R.string.weather_title)
            current.setText(R.string.front_weather_choose_location)
            // Each update replaces the card's click listener, so a tap follows the state of the
            // latest update.
            card.setOnClickListener { it.context.startActivity(Intent(it.context, ActivityWeatherLocations::class.java)) }
            return
        }
        name.text = location.name
        card.setOnClickListener {
            it.context.startActivity(Intent(it.context, ActivityWeather::class.java)
                .putExtra(ActivityWeather.EXTRA_LOCATION_KEY, location.key)
                .putExtra(ActivityWeather.EXTRA_LOCATION_NAME, location.name))
        }
        // key!! holds here because the null-key case returned above.
        UsatContent.loadWeatherCurrentConditions(weatherUrlProducer.produceWeatherCurrentConditionsUrl(context, location.key!!),
            ContentRetriever.CachePolicy.PREFER_FRESH, object : ContentRetrievalListener<Array<CurrentConditions>> {
                override fun onResponse(data: Array<CurrentConditions>) {
                    // Only the first entry of the answer is used, and an empty array leaves the
                    // previous text in place.
                    data.firstOrNull()?.let {
                        current.text = context.getString(R.string.weather_current_conditions,
                            "${Math.round(it.temperature)}°", it.phrase ?: "")
                    }
                }

                override fun onError(e: Exception) {}
            })
    }
}
