/*
 * Runs a weather location search from the query carried by the launching or a newly delivered
 * search intent, lists the matches, and saves the tapped one into WeatherLocationStore before
 * closing. search() checks the intent and starts an asynchronous load through UsatContent. Both
 * the success and the error callback go through showResults, which refills results and the adapter
 * in the same order. The tap handler relies on that order, since a row position picks its Location
 * from results.
 */
package com.alravik.android.weather;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.content.news.weather.entities.Location;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.usat_content.UsatContent;
import com.alravik.android.utils.ISectionEnum;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The weather location search (the searchable activity of the locations screen): the locations
 * matching the query; the one tapped is added to the reader's locations.
 */
@AndroidEntryPoint
public class ActivityWeatherSearch extends Hilt_ActivityWeatherSearch {

    @Inject
    IPreferencesRepository preferencesRepository;

    @Inject
    IWeatherUrlProducer weatherUrlProducer;

    @Inject
    IAnalyticsService analytics;

    @Inject
    ISectionEnum sectionEnum;

    /**
     * Locations behind the adapter's rows, kept in the same order, so row N shows results.get(N).
     */
    private final List<Location> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The section enum maps the "WEATHER" section to a color resource, and ContextCompat
        // resolves that resource to the color value the window needs.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, sectionEnum.getStatusBarColorForSection(this, "WEATHER")));

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = findViewById(R.id.weatherSearchResults);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> {
            // add returns false when a location with the same key is already saved or the list
            // already holds MAX_LOCATIONS entries; the screen then stays open and nothing is
            // tracked. Otherwise the locations fragment rereads the store in its onResume.
            if (!new WeatherLocationStore(this).add(results.get(position))) {
                return;
            }
            analytics.trackWeather("search|add", getApplicationContext());
            finish();
        });
        search(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest search rather than the intent that first
        // created the activity.
        setIntent(intent);
        search(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void search(Intent intent) {
        String query = intent.getStringExtra(SearchManager.QUERY);
        // Only ACTION_SEARCH with a non-blank query runs; a query of "   " is ignored, and the
        // previous results stay on screen.
        if (!Intent.ACTION_SEARCH.equals(intent.getAction()) || query == null || query.trim().isEmpty()) {
            return;
        }
        analytics.trackWeather("search", getApplicationContext());
        TextView status = findViewById(R.id.weatherSearchStatus);
        status.setText(R.string.weather_searching);
        status.setVisibility(View.VISIBLE);
        // The query is placed in the URL that the producer builds, and the listener is called
        // later. An error is shown the same way as an empty result.
        UsatContent.loadWeatherSearchResults(weatherUrlProducer.produceWeatherSearchUrl(this, query),
                new ContentRetrievalListener<Location[]>() {
                    @Override
                    public void onResponse(Location[] locations) {
                        showResults(Arrays.asList(locations));
                    }

                    @Override
                    public void onError(Exception error) {
                        // An empty list makes showResults clear the rows and show the no-results
                        // text.
                        showResults(new ArrayList<>());
                    }
                });
    }

    /**
     * Replaces results and the adapter rows together so their positions stay aligned. A row reads
     * as name plus ", adminArea" when an admin area is present: name "Springfield" with admin area
     * "IL" gives "Springfield, IL", and with no admin area it gives just "Springfield".
     */
    private void showResults(List<Location> locations) {
        results.clear();
        results.addAll(locations);
        adapter.clear();
        for (Location location : locations) {
            adapter.add(location.getName() + (location.getAdminArea() != null ? ", " + location.getAdminArea() : ""));
        }
        TextView status = findViewById(R.id.weatherSearchStatus);
        // The same status view first showed the searching text. It now shows the no-results text
        // only when the list is empty and is hidden otherwise.
        status.setText(R.string.weather_no_results);
        status.setVisibility(locations.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
