/*
 * Wraps two SharedPreferences stores, the main one and the one passed as flutterSharedPreferences,
 * behind typed getters and setters. Boolean and string reads can target either store, but every
 * write, removal and contains check goes only to the main store. Each setter opens an editor, puts
 * one value and calls apply, which updates memory at once and writes to disk in the background.
 * Getters without a default fall back to false, -1 or null.
 */
package com.alravik.android.local_storage

import android.content.SharedPreferences

class PreferencesSynchKeeper(
    private val sharedPreferences: SharedPreferences,
    private val flutterSharedPreferences: SharedPreferences
) {

    fun getBooleanPreference(key: String?, defaultVal: Boolean): Boolean = sharedPreferences.getBoolean(key, defaultVal)

    fun getBooleanFlutterPreference(key: String?, defaultVal: Boolean): Boolean = flutterSharedPreferences.getBoolean(key, defaultVal)

    fun getBooleanPreference(key: String?): Boolean = sharedPreferences.getBoolean(key, false)

    fun setBooleanPreference(key: String?, value: Boolean) {
        val edit = sharedPreferences.edit()
        edit.putBoolean(key, value)
        edit.apply()
    }

    fun getLongPreference(key: String?, defaultValue: Long): Long = sharedPreferences.getLong(key, defaultValue)

    fun getLongPreference(key: String?): Long = getLongPreference(key, DEFAULT_LONG)

    fun setLongPreference(key: String?, value: Long) {
        val edit = sharedPreferences.edit()
        edit.putLong(key, value)
        edit.apply()
    }

    fun getIntPreference(key: String?, defaultValue: Int): Int = sharedPreferences.getInt(key, defaultValue)

    fun getIntPreference(key: String?): Int = getIntPreference(key, DEFAULT_INT)

    fun setIntPreference(key: String?, value: Int) {
        val edit = sharedPreferences.edit()
        edit.putInt(key, value)
        edit.apply()
    }

    fun getStringPreference(key: String?, defaultValue: String?, pref: PrefType = PrefType.Default): String? =
        when (pref) {
            PrefType.Default -> sharedPreferences.getString(key, defaultValue)
            PrefType.Flutter -> flutterSharedPreferences.getString(key, defaultValue)
        }

    fun getStringPreference(key: String?): String? = getStringPreference(key, null)

    /**
     * A null value removes the key, because Editor.putString treats null like remove.
     */
    fun setStringPreference(key: String?, value: String?) {
        val edit = sharedPreferences.edit()
        edit.putString(key, value)
        edit.apply()
    }

    fun removeSharedPreference(key: String?) {
        val edit = sharedPreferences.edit()
        edit.remove(key)
        edit.apply()
    }

    fun sharedPreferencesContains(key: String?): Boolean = sharedPreferences.contains(key)

    enum class PrefType {
        Default,
        Flutter
    }

    companion object {
        const val PREF_KEY = "StringTags.PREFERENCES"
        /**
         * The no-default getters return -1 for a missing key, so a stored -1 can only be told
         * apart from absence with sharedPreferencesContains.
         */
        const val DEFAULT_LONG: Long = -1
        const val DEFAULT_INT: Int = -1
    }
}
