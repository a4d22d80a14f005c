/*
 * QA list of locations: row 0 clears the stored location, and each later row stores one config
 * location as latitude and longitude text. Any tap closes the screen.
 */
package com.alravik.android.news.settings.test_options;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.alravik.android.configuration.entities.Location;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.news.R;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * QA: picks the location that local content is chosen for, from the config's locations; the first
 * row goes back to the device's own location.
 */
@AndroidEntryPoint
public class ActivityLocationPicker extends Hilt_ActivityLocationPicker {
    @Inject
    IPreferencesRepository preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preferences field is injected inside this call, so it is usable from here on,
        // including in the click listener.
        super.onCreate(savedInstanceState);
        List<Location> locations = ApplicationConfiguration.getAppConfig(this).getLocations();
        List<String> names = new ArrayList<>();
        // The device row comes first, so list positions are one ahead of the locations list. With
        // three config locations, the list has four rows.
        names.add(getString(R.string.settings_device_location));
        for (Location location : locations) {
            names.add(location.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                preferences.setLastKnownLocation(null);
            } else {
                // This undoes the shift: tapping row 2 picks locations.get(1). The stored value is
                // the latitude, a comma and the longitude, joined as text.
                Location location = locations.get(position - 1);
                preferences.setLastKnownLocation(location.getLatitude() + "," + location.getLongitude());
            }
            finish();
        });
        setContentView(list);
    }
}
