package com.alravik.android.weather

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.app.Application
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.configuration.IStoreData
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.euclid_repository.impl.PreferencesRepository
import com.alravik.android.local_storage.PreferencesSynchKeeper
import com.alravik.android.news.features.base.SectionEnum
import com.alravik.android.news.features.base.StoreData
import com.alravik.android.news.features.base.utils.UrlProducer
import com.alravik.android.news.features.base.view.HideAdDialogView
import com.alravik.android.utils.ISectionEnum
import com.alravik.android.utils.ReportingService
import com.alravik.android.weather.utils.IHideAdDialog
import com.alravik.android.weather.utils.IWeatherUrlProducer
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import javax.inject.Inject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
@Config(application = WeatherTest.App::class)
class WeatherTest {
    /**
     * An application whose component gives the weather screens what the app's Hilt component
     * would (the app's start comes with a later issue): each injected field gets its binding.
     */
    class App : Application(), GeneratedComponentManager<Any> {
        val bindings: Map<Class<*>, Any> by lazy {
            val prefs = PreferencesSynchKeeper(getSharedPreferences("StringTags.PREFERENCES", 0), getSharedPreferences("FlutterSharedPreferences", 0))
            mapOf(
                IPreferencesRepository::class.java to PreferencesRepository(prefs),
                ISectionEnum::class.java to object : ISectionEnum {
                    override fun getStatusBarColorForSection(context: Context, section: String) = SectionEnum.toUpperCaseValueOf(section, context).statusBarColor
                    override fun getNavHighlightColor(context: Context, section: String) = SectionEnum.toUpperCaseValueOf(section, context).navHighlightColor
                },
                IWeatherUrlProducer::class.java to object : IWeatherUrlProducer {
                    override fun produceWeatherCurrentConditionsUrl(context: Context, locationId: String) = UrlProducer.produceWeatherCurrentConditionsUrl(context, locationId)
                    override fun produceWeatherRadarUrl(context: Context, locationId: String) = UrlProducer.produceWeatherRadarUrl(context, locationId)
                    override fun produceWeatherHourlyUrl(context: Context, locationId: String) = UrlProducer.produceWeatherHourlyUrl(context, locationId)
                    override fun produceWeatherDailyUrl(context: Context, locationId: String) = UrlProducer.produceWeatherDailyUrl(context, locationId)
                    override fun produceWeatherSearchUrl(context: Context, latLng: String) = UrlProducer.produceWeatherSearchUrl(context, latLng)
                },
                IHideAdDialog::class.java to object : IHideAdDialog {
                    override fun configure(view: android.view.View, from: String, hide: Boolean, includePadding: Boolean) =
                        HideAdDialogView.configure(view, from, hide, includePadding)
                },
                IStoreData::class.java to StoreData.getStoreData(this),
            )
        }

        /** Interfaces with nothing to give (analytics, the config's flags, …) answer defaults. */
        private fun binding(type: Class<*>): Any = bindings[type] ?: Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
            if (m.returnType == java.lang.Boolean.TYPE) false else null
        }

        private val extras = mapOf(
            GeneratedComponent::class.java to listOf(HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint::class.java,
                FragmentGetContextFix.FragmentGetContextFixEntryPoint::class.java),
            ActivityRetainedComponent::class.java to listOf(ActivityComponentManager.ActivityComponentBuilderEntryPoint::class.java,
                HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint::class.java),
            ActivityComponent::class.java to listOf(ActivityWeatherLocations_GeneratedInjector::class.java, ActivityWeatherSearch_GeneratedInjector::class.java,
                ActivityWeather_GeneratedInjector::class.java, FragmentComponentManager.FragmentComponentBuilderEntryPoint::class.java,
                ViewComponentManager.ViewComponentBuilderEntryPoint::class.java),
            FragmentComponent::class.java to listOf(FragmentWeatherLocations_GeneratedInjector::class.java),
            ViewComponent::class.java to listOf(com.alravik.android.weather.views.WeatherMultiLocationView_GeneratedInjector::class.java,
                com.alravik.android.weather.views.WeatherRadarView_GeneratedInjector::class.java),
        )

        /** A component (or builder) of [type]: builders give the next component, inject* sets the @Inject fields. */
        private fun component(type: Class<*>): Any = Proxy.newProxyInstance(type.classLoader,
            (setOf(type, GeneratedComponent::class.java) + extras[type].orEmpty()).toTypedArray()) { proxy, m, args ->
            when {
                m.name.startsWith("inject") -> {
                    generateSequence(args[0].javaClass as Class<*>) { it.superclass }.flatMap { it.declaredFields.asSequence() }
                        .filter { it.isAnnotationPresent(Inject::class.java) }
                        .forEach { it.isAccessible = true; it.set(args[0], binding(it.type)) }
                    null
                }
                m.name == "hashCode" -> System.identityHashCode(proxy)
                m.name == "equals" -> proxy === args[0]
                m.name == "toString" -> type.simpleName
                m.returnType == ActivityRetainedLifecycle::class.java -> RetainedLifecycleImpl()
                m.returnType == Set::class.java -> emptySet<Any>()
                m.returnType.isInterface -> component(m.returnType)
                else -> proxy
            }
        }

        private val applicationComponent by lazy { component(GeneratedComponent::class.java) }
        override fun generatedComponent(): Any = applicationComponent
    }

    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun locationsAreAddedThroughTheSearchAndRemovedThenTheCurrentOnesWeatherIsShown() {
        StubServer.start()
        ContentRetriever.initRetrofit(app)
        val screen = Robolectric.buildActivity(ActivityWeatherLocations::class.java).setup()
        val locations = screen.get()
        val list = locations.findViewById<ListView>(R.id.weatherLocationsList)
        assertEquals(0, list.adapter.count)

        // the search the locations screen opens: the location tapped is added
        val search = Robolectric.buildActivity(ActivityWeatherSearch::class.java,
            Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "New York")).setup().get()
        val results = search.findViewById<ListView>(R.id.weatherSearchResults)
        awaitMain { results.adapter.count.takeIf { it == 2 } }
        results.performItemClick(null, 1, 1)
        assertEquals(true, search.isFinishing)
        screen.pause().resume()
        assertEquals("New York Mills, Minnesota", list.adapter.getItem(0))
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        assertEquals(0, list.adapter.count)

        // the current location: the permission is asked for; denied twice without a rationale, the settings are offered
        locations.findViewById<android.view.View>(R.id.weatherUseCurrentLocation).performClick()
        assertEquals(ACCESS_COARSE_LOCATION, shadowOf(locations).lastRequestedPermission.requestedPermissions.single())
        repeat(2) { locations.onRequestPermissionsResult(3, arrayOf(ACCESS_COARSE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED)) }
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
        awaitMain { list.adapter.count.takeIf { it == 1 } }
        assertEquals("New York, New York (current location)", list.adapter.getItem(0))

        // its weather: current conditions, hourly and daily forecasts, radar from the weather feeds
        list.performItemClick(null, 0, 0)
        val weather = Robolectric.buildActivity(ActivityWeather::class.java, shadowOf(locations).nextStartedActivity).setup().get()
        val current = weather.findViewById<TextView>(R.id.weatherCurrentConditions)
        awaitMain { current.text.toString().takeIf { it.isNotEmpty() } }
        assertEquals("41°, Partly sunny", current.text.toString())
        awaitMain { weather.findViewById<LinearLayout>(R.id.weatherDailyForecasts).childCount.takeIf { it == 3 } }
        assertEquals("15:00  42°  Partly sunny", (weather.findViewById<LinearLayout>(R.id.weatherHourlyForecasts).getChildAt(0) as TextView).text.toString())
        awaitMain { weather.findViewById<TextView>(R.id.weatherRadarTime).text.toString().takeIf { it.isNotEmpty() } }
        assertEquals("2024-01-07T14:10:00-05:00", weather.findViewById<TextView>(R.id.weatherRadarTime).text.toString())
    }
}
