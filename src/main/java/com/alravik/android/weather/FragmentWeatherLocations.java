/*
 * Shows the stored current location first, followed by the locations saved through search. A tap
 * opens a location's weather screen and a long tap removes it. The list is rebuilt from
 * WeatherLocationStore in onResume, after a removal and when a current location arrives; shown and
 * the adapter are filled in the same order so row positions index shown. Adding the current
 * location first checks the coarse-location permission and, if it is missing, asks through the
 * host activity; onLocationPermissionGranted then starts the lookup. That lookup takes the newest
 * last known fix, resolves it through the weather search, and stores the first match.
 */
package com.alravik.android.weather;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.content.news.weather.entities.Location;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.usat_content.UsatContent;
import com.alravik.android.weather.utils.IWeatherUrlProducer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The reader's weather locations: the current location (once the location permission allows it)
 * and those added through the search. A tap opens a location's weather, a long tap removes it.
 */
@AndroidEntryPoint
public class FragmentWeatherLocations extends Hilt_FragmentWeatherLocations {

    /** The request code ActivityWeatherLocations answers location permission results for. */
    static final int LOCATION_PERMISSION_REQUEST = 3;

    @Inject
    IAnalyticsService analyticsService;

    @Inject
    IPreferencesRepository preferencesRepository;

    @Inject
    IWeatherUrlProducer weatherUrlProducer;

    /**
     * Created in onCreateView; methods that use it assume the view has been created.
     */
    private WeatherLocationStore store;
    private ArrayAdapter<String> adapter;
    /**
     * Locations behind the rows: the current one first when it is set, then the saved ones in
     * stored order.
     */
    private final List<Location> shown = new ArrayList<>();
    /**
     * Set by jumpToAddCurrentLocationWhenReady and consumed once, then cleared, in the next
     * onResume.
     */
    private boolean addCurrentLocationWhenReady;
    /**
     * Set by jumpToLiveLocationWhenReady; in onResume it also arms openCurrentLocationWhenLoaded.
     */
    private boolean liveLocationWhenReady;
    /**
     * Armed only from onResume. The lookup response opens the weather screen once and clears it,
     * and the lookup also clears it when there is no fix.
     */
    private boolean openCurrentLocationWhenLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_locations, container, false);
        store = new WeatherLocationStore(requireContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = view.findViewById(R.id.weatherLocationsList);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> openWeather(shown.get(position)));
        list.setOnItemLongClickListener((parent, row, position, id) -> {
            removeLocation(shown.get(position));
            return true;
        });
        // Starts the host activity's search.
        view.findViewById(R.id.weatherAddLocation).setOnClickListener(v -> requireActivity().onSearchRequested());
        view.findViewById(R.id.weatherUseCurrentLocation).setOnClickListener(v -> addCurrentLocation());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the search adds its location to the store; show what it holds now
        showLocations();
        // Either flag triggers one add, but only the live-location flag also opens the weather
        // screen once the location loads. Both flags are cleared before addCurrentLocation runs,
        // so a later resume does not repeat the add.
        if (addCurrentLocationWhenReady || liveLocationWhenReady) {
            openCurrentLocationWhenLoaded = liveLocationWhenReady;
            addCurrentLocationWhenReady = false;
            liveLocationWhenReady = false;
            addCurrentLocation();
        }
    }

    /** Adds the current location once the screen is up (asking for the permission first). */
    public void jumpToAddCurrentLocationWhenReady(boolean jump) {
        addCurrentLocationWhenReady = jump;
    }

    /** As jumpToAddCurrentLocationWhenReady, then opens the current location's weather. */
    public void jumpToLiveLocationWhenReady(boolean jump) {
        liveLocationWhenReady = jump;
    }

    public boolean roomForAnotherWeatherLocation() {
        // Builds a fresh store, so it does not depend on onCreateView having run. It counts saved
        // locations only, not the current one: 9 saved gives true and 10 gives false.
        return new WeatherLocationStore(requireContext()).getLocations().size() < WeatherLocationStore.MAX_LOCATIONS;
    }

    /** The permission was granted: find where the device is. */
    public void onLocationPermissionGranted() {
        loadCurrentLocation();
    }

    private void addCurrentLocation() {
        // With the permission granted the lookup starts at once. Otherwise the request is made
        // through the activity, so the result reaches the activity's permission callback rather
        // than this fragment's.
        if (ContextCompat.checkSelfPermission(requireContext(), ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            loadCurrentLocation();
        } else {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        }
    }

    /** The device's last known position, looked up in the weather search; its first match becomes the current location. */
    @SuppressWarnings("MissingPermission")
    private void loadCurrentLocation() {
        LocationManager locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        android.location.Location position = null;
        // getProviders(true) lists only enabled providers, and the fix with the latest getTime
        // wins. A network fix from a minute ago beats a GPS fix from an hour ago.
        for (String provider : locationManager.getProviders(true)) {
            android.location.Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (position == null || last.getTime() > position.getTime())) {
                position = last;
            }
        }
        // No provider has a fix, so nothing is stored and a pending open is dropped.
        if (position == null) {
            openCurrentLocationWhenLoaded = false;
            return;
        }
        // Locale.US keeps a decimal point even in locales that write commas. Latitude 59.91273 and
        // longitude 10.74609 become "59.9127,10.7461".
        String latLng = String.format(Locale.US, "%.4f,%.4f", position.getLatitude(), position.getLongitude());
        UsatContent.loadWeatherSearchResults(weatherUrlProducer.produceWeatherSearchUrl(requireContext(), latLng),
                new ContentRetrievalListener<Location[]>() {
                    @Override
                    public void onResponse(Location[] locations) {
                        // Stops on an empty answer or when the fragment is no longer attached;
                        // openWeather's requireContext would throw once detached.
                        if (locations.length == 0 || !isAdded()) {
                            return;
                        }
                        // The first match becomes the current location, replacing any earlier one.
                        store.setCurrentLocation(locations[0]);
                        showLocations();
                        if (openCurrentLocationWhenLoaded) {
                            openCurrentLocationWhenLoaded = false;
                            openWeather(locations[0]);
                        }
                    }

                    // An error leaves the stored current location unchanged.
                    @Override
                    public void onError(Exception error) {
                    }
                });
    }

    private void removeLocation(Location location) {
        // The current location is stored apart from the saved list, so removing it clears that
        // slot. Any other location is removed from the list by key.
        if (location.equals(store.getCurrentLocation())) {
            store.setCurrentLocation(null);
        } else {
            store.remove(location.getKey());
        }
        analyticsService.trackWeather("locations|remove", requireContext());
        showLocations();
    }

    private void showLocations() {
        shown.clear();
        Location current = store.getCurrentLocation();
        if (current != null) {
            shown.add(current);
        }
        shown.addAll(store.getLocations());
        adapter.clear();
        for (Location location : shown) {
            String name = location.getName() + (location.getAdminArea() != null ? ", " + location.getAdminArea() : "");
            // The identity check works because current is the very object added to shown first;
            // only that row is wrapped in the current-location format string.
            adapter.add(location == current ? getString(R.string.weather_current_location, name) : name);
        }
        // getView is null before the view exists or after it is destroyed, for example when a
        // lookup response arrives late; the empty-state label is only updated when the view is
        // present.
        View view = getView();
        if (view != null) {
            ((TextView) view.findViewById(R.id.weatherNoLocations)).setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void openWeather(Location location) {
        // The weather screen receives only the location's key and name as extras.
        startActivity(new Intent(requireContext(), ActivityWeather.class)
                .putExtra(ActivityWeather.EXTRA_LOCATION_KEY, location.getKey())
                .putExtra(ActivityWeather.EXTRA_LOCATION_NAME, location.getName()));
    }
}
