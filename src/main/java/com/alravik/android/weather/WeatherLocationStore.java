/*
 * Persists the weather locations as JSON strings in a private SharedPreferences file: the saved
 * list under one key and the current location under another. Every public call reads from or
 * writes to preferences through Jackson with nothing cached, so separate instances see each
 * other's writes. add and remove are read-modify-write: they load the whole list, change it and
 * write it back.
 */
package com.alravik.android.weather;

import android.content.Context;
import android.content.SharedPreferences;

import com.alravik.android.content.news.weather.entities.Location;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The reader's weather locations, kept in the app's preferences: the ones added through the
 * search, in the order added, and apart from them the device's current location once known.
 */
public class WeatherLocationStore {

    /**
     * Caps the saved list only; the current location is stored separately and is not counted.
     */
    public static final int MAX_LOCATIONS = 10;

    private static final String PREFERENCES = "WeatherLocations";
    private static final String KEY_LOCATIONS = "locations";
    private static final String KEY_CURRENT = "currentLocation";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final SharedPreferences preferences;

    public WeatherLocationStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public List<Location> getLocations() {
        Location[] saved = read(KEY_LOCATIONS, Location[].class);
        // Missing or unreadable JSON yields an empty list. Copying into an ArrayList gives add and
        // remove a list they can change, which the fixed-size Arrays.asList view would not allow.
        return saved != null ? new ArrayList<>(Arrays.asList(saved)) : new ArrayList<>();
    }

    /** Adds [location] unless it is there already (same key) or the list is full; true if added. */
    public boolean add(Location location) {
        List<Location> locations = getLocations();
        // Once 10 entries are stored every add fails, and a location whose key is already present
        // fails even when there is room.
        if (locations.size() >= MAX_LOCATIONS || indexOf(locations, location.getKey()) >= 0) {
            return false;
        }
        locations.add(location);
        write(KEY_LOCATIONS, locations);
        return true;
    }

    public void remove(String key) {
        List<Location> locations = getLocations();
        int index = indexOf(locations, key);
        if (index >= 0) {
            locations.remove(index);
            write(KEY_LOCATIONS, locations);
        }
    }

    public Location getCurrentLocation() {
        return read(KEY_CURRENT, Location.class);
    }

    /**
     * Jackson writes null as the JSON text null, which getCurrentLocation reads back as null, so
     * passing null clears the slot.
     */
    public void setCurrentLocation(Location location) {
        write(KEY_CURRENT, location);
    }

    private static int indexOf(List<Location> locations, String key) {
        for (int i = 0; i < locations.size(); i++) {
            // Entries without a key never match, and a null key argument matches nothing.
            if (locations.get(i).getKey() != null && locations.get(i).getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    private <T> T read(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        try {
            // JSON that cannot be parsed is treated as absent instead of being thrown to the
            // caller.
            return json != null ? MAPPER.readValue(json, type) : null;
        } catch (JsonProcessingException e) {
            return null;
        }
    }

    private void write(String key, Object value) {
        try {
            // apply writes to disk asynchronously, but the in-memory preferences change at once,
            // so a read right after this sees the new value. A serialization failure is rethrown
            // unchecked.
            preferences.edit().putString(key, MAPPER.writeValueAsString(value)).apply();
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
