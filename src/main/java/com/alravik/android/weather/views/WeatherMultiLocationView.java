/*
 * Shows one location's weather as three feed-driven parts: a current-conditions line, then hourly
 * and daily lists of text rows. The Hilt base's constructor injects the fields before init runs,
 * so init can already use the config and the hide-ads helper. showWeather sets the name at once
 * and starts three loads. Each load's callback is a Shown subclass that fills only its own view,
 * and a failed load goes to the reporting service. degrees and hour turn feed values into row
 * text, and addRow inflates one row into a list.
 */
package com.alravik.android.weather.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.content.news.weather.entities.CurrentConditions;
import com.alravik.android.content.news.weather.entities.DailyForecasts;
import com.alravik.android.content.news.weather.entities.HourlyForecast;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever.CachePolicy;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.usat_content.UsatContent;
import com.alravik.android.utils.ReportingService;
import com.alravik.android.weather.R;
import com.alravik.android.weather.utils.IHideAdDialog;

import java.util.Locale;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * A location's weather from the weather feeds: its current conditions, then the hourly and the
 * daily forecasts, a row each; with the ad row's "Hide ads" link when the config has it.
 */
@AndroidEntryPoint
public class WeatherMultiLocationView extends Hilt_WeatherMultiLocationView {

    @Inject
    IAnalyticsService analytics;

    @Inject
    IApplicationConfiguration applicationConfiguration;

    @Inject
    IPreferencesRepository preferencesRepository;

    @Inject
    IHideAdDialog hideAdDialog;

    @Inject
    ReportingService reportingService;

    private TextView name;
    private TextView current;
    private LinearLayout hourly;
    private LinearLayout daily;

    public WeatherMultiLocationView(Context context) {
        super(context);
        init(context);
    }

    public WeatherMultiLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.weather_multi_location_view, this, true);
        name = findViewById(R.id.weatherLocationName);
        current = findViewById(R.id.weatherCurrentConditions);
        hourly = findViewById(R.id.weatherHourlyForecasts);
        daily = findViewById(R.id.weatherDailyForecasts);
        // Runs after super() has injected the fields. The third argument is true when the config's
        // hide-ads setting is off.
        hideAdDialog.configure(this, "weather", !applicationConfiguration.isHideAdsEnabled(), true);
    }

    /** Loads and shows the weather of the location [locationName] from the feeds' URLs. */
    public void showWeather(String locationName, String currentConditionsUrl, String hourlyUrl, String dailyUrl) {
        name.setText(locationName);
        // Only the first entry of the answer is shown; an empty array leaves the previous text in
        // place.
        UsatContent.loadWeatherCurrentConditions(currentConditionsUrl, CachePolicy.PREFER_FRESH, new Shown<CurrentConditions[]>() {
            @Override
            public void onResponse(CurrentConditions[] conditions) {
                if (conditions.length > 0) {
                    current.setText(getContext().getString(R.string.weather_current_conditions,
                            degrees(conditions[0].getTemperature()), conditions[0].getPhrase()));
                }
            }
        });
        UsatContent.loadWeatherHourlyForecasts(hourlyUrl, CachePolicy.PREFER_FRESH, new Shown<HourlyForecast[]>() {
            @Override
            public void onResponse(HourlyForecast[] forecasts) {
                // Clearing first makes a repeat call replace the rows instead of appending to
                // them. Each row reads like "15:00  73°  Sunny", with two spaces between the
                // parts.
                hourly.removeAllViews();
                for (HourlyForecast forecast : forecasts) {
                    addRow(hourly, hour(forecast.getTime()) + "  " + degrees(forecast.getTemperature()) + "  " + forecast.getPhrase());
                }
            }
        });
        UsatContent.loadWeatherDailyForecasts(dailyUrl, CachePolicy.PREFER_FRESH, new Shown<DailyForecasts>() {
            @Override
            public void onResponse(DailyForecasts forecasts) {
                // Same replace-then-fill as the hourly list. A day reads as its date, then a high
                // and low such as "80° / 61°", then its phrase.
                daily.removeAllViews();
                for (DailyForecasts.Day day : forecasts.getDays()) {
                    addRow(daily, day.getDate() + "  " + degrees(day.getHigh()) + " / " + degrees(day.getLow()) + "  " + day.getPhrase());
                }
            }
        });
    }

    private void addRow(LinearLayout rows, String text) {
        // Inflating with the list as parent but not attaching gives the row the list's layout
        // params, and addView then attaches it. The cast needs the row layout's root to be a
        // TextView.
        TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.weather_forecast_row, rows, false);
        row.setText(text);
        rows.addView(row);
    }

    private static String degrees(double temperature) {
        // Math.round rounds half up to a whole number, so 72.5 gives "73°" and -2.5 gives "-2°".
        // Locale.US keeps the digits ASCII whatever the device language.
        return String.format(Locale.US, "%d°", Math.round(temperature));
    }

    /** "15:00" of an ISO time such as 2024-01-07T15:00:00-05:00. */
    private static String hour(String time) {
        // Characters 11 to 15 of a full ISO time are its hh:mm. A string shorter than 16
        // characters comes back whole, and null becomes the text "null".
        return time != null && time.length() >= 16 ? time.substring(11, 16) : String.valueOf(time);
    }

    /** A feed's answer, shown; a failure is reported and leaves what is shown. */
    private abstract class Shown<T> implements ContentRetrievalListener<T> {
        @Override
        public void onError(Exception error) {
            // Only failures are handled here, and the views keep their last content. Being an
            // inner class, Shown can reach the view's reporting service.
            reportingService.record(error);
        }
    }
}
