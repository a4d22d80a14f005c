/*
 * Shows one location's weather, picked by the location key in the intent. onCreate first records
 * the deep-link flag and sets the toolbar, title and status bar color. With a key present, it asks
 * the URL producer for the current, hourly, daily and radar URLs of that key and hands them to the
 * two weather views; without one the activity closes after that setup. Each onStart reports a
 * forecast view, and the up arrow closes the screen.
 */
package com.alravik.android.weather;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.utils.IDeeplinking;
import com.alravik.android.utils.INavModuleService;
import com.alravik.android.utils.ISectionEnum;
import com.alravik.android.utils.StringTags;
import com.alravik.android.weather.utils.IWeatherUrlProducer;
import com.alravik.android.weather.views.WeatherMultiLocationView;
import com.alravik.android.weather.views.WeatherRadarView;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * A location's weather: current conditions, the hourly and daily forecasts, and the radar loop,
 * from the weather feeds. Titled after the navigation's weather module.
 */
@AndroidEntryPoint
public class ActivityWeather extends Hilt_ActivityWeather {

    /**
     * The extra names carry the class's simple name as a prefix, for example
     * "ActivityWeather_LOCATION_KEY".
     */
    public static final String EXTRA_LOCATION_KEY = ActivityWeather.class.getSimpleName() + "_LOCATION_KEY";
    public static final String EXTRA_LOCATION_NAME = ActivityWeather.class.getSimpleName() + "_LOCATION_NAME";
    /** Set when a deep link opened the screen. */
    public static final String EXTRA_FROM_DEEP_LINK = ActivityWeather.class.getSimpleName() + "_FROM_DEEP_LINK";

    /**
     * The module looked up when the intent names none.
     */
    private static final String WEATHER_MODULE = "weather";

    @Inject
    IAnalyticsService analytics;

    @Inject
    IPreferencesRepository preferencesRepository;

    @Inject
    IApplicationConfiguration applicationConfiguration;

    @Inject
    IDeeplinking deeplinking;

    @Inject
    ISectionEnum sectionEnum;

    @Inject
    INavModuleService navigationModuleService;

    @Inject
    IWeatherUrlProducer weatherUrlProducer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // Done before the rest of the setup, with false when the extra is absent.
        deeplinking.setFromDeepLink(getIntent().getBooleanExtra(EXTRA_FROM_DEEP_LINK, false));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String moduleName = getIntent().getStringExtra(StringTags.MODULE);
        // A missing module, or one with an empty display name, falls back to the weather_title
        // string.
        NavModule module = navigationModuleService.getModule(moduleName != null ? moduleName : WEATHER_MODULE);
        setTitle(module != null && !module.getDisplayName().isEmpty() ? module.getDisplayName() : getString(R.string.weather_title));
        // The section key is fixed, so the status bar takes the weather color whichever module
        // gave the title.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, sectionEnum.getStatusBarColorForSection(this, "WEATHER")));

        String key = getIntent().getStringExtra(EXTRA_LOCATION_KEY);
        // With no key there is nothing to load, so the screen closes; its title and colors are
        // already set by then.
        if (key == null) {
            finish();
            return;
        }
        WeatherMultiLocationView weatherView = findViewById(R.id.weatherMultiLocationView);
        // The location name is passed as read and may be null when the extra is absent.
        weatherView.showWeather(getIntent().getStringExtra(EXTRA_LOCATION_NAME),
                weatherUrlProducer.produceWeatherCurrentConditionsUrl(this, key),
                weatherUrlProducer.produceWeatherHourlyUrl(this, key),
                weatherUrlProducer.produceWeatherDailyUrl(this, key));
        WeatherRadarView radarView = findViewById(R.id.weatherRadarView);
        radarView.showRadar(weatherUrlProducer.produceWeatherRadarUrl(this, key));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so coming back to the screen reports the view again.
        analytics.trackWeather("forecast", getApplicationContext());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen instead of opening a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
