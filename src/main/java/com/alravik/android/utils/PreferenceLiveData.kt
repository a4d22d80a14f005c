package com.alravik.android.utils

import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.LiveData
import com.alravik.android.content.Parser

/**
 * LiveData mirroring one preference key. It starts with the stored value and, while active,
 * follows changes through an OnSharedPreferenceChangeListener (held here, since SharedPreferences
 * keeps listeners weakly).
 */
private class PreferenceLiveData<T>(
    private val prefs: SharedPreferences,
    private val key: String,
    private val read: (SharedPreferences) -> T?
) : LiveData<T>(read(prefs)) {

    // A null key is sent when the whole file is cleared (API 30+).
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
        if (changed == null || changed == key) update()
    }

    /**
     * Reads again first, since changes made while inactive were not heard.
     */
    override fun onActive() {
        update()
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Unregistered while inactive, so an unobserved LiveData is no longer notified.
     */
    override fun onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    private fun update() {
        val current = read(prefs)
        // Equal values are skipped, so a write to another key or an equal parsed object does not
        // re-notify observers.
        if (current != value) value = current
    }
}

/** The Boolean stored under [key], or [default] when absent. */
fun booleanLiveData(prefs: SharedPreferences, key: String, default: Boolean): LiveData<Boolean> =
    PreferenceLiveData(prefs, key) { it.getBoolean(key, default) }

/** The String stored under [key], or [default] when absent. */
fun stringLiveData(prefs: SharedPreferences, key: String, default: String): LiveData<String> =
    PreferenceLiveData(prefs, key) { it.getString(key, null) ?: default }

/** True while a String is stored under [key]. */
fun nonNullStringLiveData(prefs: SharedPreferences, key: String): LiveData<Boolean> =
    PreferenceLiveData(prefs, key) { it.getString(key, null) != null }

/** The JSON stored under [key] parsed as [type]; null when absent or unparsable. */
fun <T> objectLiveData(prefs: SharedPreferences, key: String, type: Class<T>): LiveData<T?> =
    PreferenceLiveData(prefs, key) { p ->
        p.getString(key, null)?.let { json ->
            try {
                // Each read parses the JSON again, so each new value is a new object.
                Parser.objectMapper.readValue(json, type)
            } catch (e: Exception) {
                // Bad JSON logs a warning and reads as null, the same as an absent key.
                Log.w("objectLiveData", "Cannot parse $key as ${type.simpleName}", e)
                null
            }
        }
    }
