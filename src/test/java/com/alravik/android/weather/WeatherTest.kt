package com.alravik.android.weather

import testing.AppProcessRunner
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.app.SearchManager
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.ReaderStart
import testing.awaitMain
import com.alravik.android.news.EuclidApp

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class WeatherTest {
    @get:Rule
    val reader = ReaderStart()
    /**
     * A getter, so each use reads the rule's app at that moment.
     */
    private val app get() = reader.app

    @Test
    fun aLocationAddedThroughTheSearchIsTheFrontCardsThenRemovedThenTheCurrentOnesWeatherIsShown() {
        // the config puts the weather card on the home front: the reader taps it in the started app
        val navigation = reader.start(config = "\"frontModulesConfigurations\": {\"phone\": {\"home\": {\"contentLength\": 10, " +
            "\"modules\": [{\"type\": \"weather\", \"position\": 1}]}}, \"tablet\": {}}")
        // Waits until the front list has laid out at least one row.
        val front = reader.await { navigation.findViewById<androidx.recyclerview.widget.RecyclerView>(com.alravik.android.news.R.id.section_news_list_rv)?.takeIf { it.childCount > 0 } }
        // below the first story: the reader scrolls down to it
        val card = reader.await { navigation.findViewById<TextView>(com.alravik.android.news.R.id.weather_location_name)?.takeIf { it.isShown } ?: run { front.scrollBy(0, 200); null } }
        (card.parent as android.view.View).performClick()
        val screen = Robolectric.buildActivity(ActivityWeatherLocations::class.java, shadowOf(app).nextStartedActivity).setup()
        val locations = screen.get()
        val list = locations.findViewById<ListView>(R.id.weatherLocationsList)
        // A fresh app has no saved locations.
        assertEquals(0, list.adapter.count)

        // the search the locations screen opens: the location tapped is added
        val search = Robolectric.buildActivity(ActivityWeatherSearch::class.java,
            Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Hammonton")).setup().get()
        val results = search.findViewById<ListView>(R.id.weatherSearchResults)
        // Waits until the search returns exactly one match.
        awaitMain { results.adapter.count.takeIf { it == 1 } }
        results.performItemClick(null, 0, 0)
        assertEquals(true, search.isFinishing)
        // The list is checked after a pause and resume of its screen, which brings the added
        // location into it.
        screen.pause().resume()
        assertEquals("Hammonton, New Jersey", list.adapter.getItem(0))
        // back to the front (the shell paused while the weather screens showed, and resumed; its controller, as
        // Robolectric's own ActivityController.of would attach the shell a second time): its card shows the
        // location's conditions and opens its forecast
        (ActivityController::class.java.getDeclaredConstructor(android.app.Activity::class.java, Intent::class.java)
            .apply { isAccessible = true }.newInstance(navigation, navigation.intent) as ActivityController<*>).pause().resume()
        val conditions = (card.parent as android.view.View).findViewById<TextView>(com.alravik.android.news.R.id.weather_current)
        // The card's conditions load asynchronously, so wait for the location's text.
        reader.await { conditions.text.toString().takeIf { it == "38°, Cloudy" } }
        assertEquals("Hammonton", card.text.toString())
        (card.parent as android.view.View).performClick()
        assertEquals("2626590", shadowOf(app).nextStartedActivity.getStringExtra(ActivityWeather.EXTRA_LOCATION_KEY))
        // A long press removes the location.
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        assertEquals(0, list.adapter.count)

        // the current location: the permission is asked for; denied twice without a rationale, the settings are offered
        locations.findViewById<android.view.View>(R.id.weatherUseCurrentLocation).performClick()
        assertEquals(ACCESS_COARSE_LOCATION, shadowOf(locations).lastRequestedPermission.requestedPermissions.single())
        repeat(2) { locations.onRequestPermissionsResult(3, arrayOf(ACCESS_COARSE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED)) }
        // The dialog fragment is added by a pending transaction, which must run before the lookup.
        locations.fragmentManager.executePendingTransactions()
        assertNotNull(locations.fragmentManager.findFragmentByTag(ActivityWeatherLocations::class.java.canonicalName + "_LOCATION_DIALOG_FRAGMENT_TAG"))
        // then granted: the device's position, found by the weather search
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
            setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
                android.location.Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 40.7128; longitude = -74.006; time = 1 })
        }
        locations.onRequestPermissionsResult(3, arrayOf(ACCESS_COARSE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The device's position is resolved through the weather search, which adds one entry.
        awaitMain { list.adapter.count.takeIf { it == 1 } }
        assertEquals("New York, New York (current location)", list.adapter.getItem(0))

        // its weather: current conditions, hourly and daily forecasts, radar from the weather feeds
        list.performItemClick(null, 0, 0)
        val weather = Robolectric.buildActivity(ActivityWeather::class.java, shadowOf(locations).nextStartedActivity).setup().get()
        val current = weather.findViewById<TextView>(R.id.weatherCurrentConditions)
        awaitMain { current.text.toString().takeIf { it.isNotEmpty() } }
        assertEquals("41°, Partly sunny", current.text.toString())
        // Three daily forecasts are drawn once the feed has loaded.
        awaitMain { weather.findViewById<LinearLayout>(R.id.weatherDailyForecasts).childCount.takeIf { it == 3 } }
        assertEquals("15:00  42°  Partly sunny", (weather.findViewById<LinearLayout>(R.id.weatherHourlyForecasts).getChildAt(0) as TextView).text.toString())
        awaitMain { weather.findViewById<TextView>(R.id.weatherRadarTime).text.toString().takeIf { it.isNotEmpty() } }
        assertEquals("2024-01-07T14:10:00-05:00", weather.findViewById<TextView>(R.id.weatherRadarTime).text.toString())
    }
}
