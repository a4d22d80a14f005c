package com.alravik.android.content.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.alravik.android.utils.InitializersKt;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Class to get preferences. The shared preferences objects are initialized on a background thread,
 * so callers that need them before that completes wait until the background task is done.
 */
public class PreferencesSynchKeeper {
    public final static String PREF_KEY = "StringTags.PREFERENCES";

    public final static int DEFAULT_INT = -1;

    public final static long DEFAULT_LONG = -1L;

    /**
     * Main preferences file, named by PREF_KEY; null until either the background task or
     * initSharedPreferencesUnsafe has run.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences flutterSharedPreferences;
    /**
     * Set by initSharedPreferences; the getters wait on it when a preferences field is still null,
     * and it is never cleared once set.
     */
    private static Future sharedPreferencesInitializer;

    /**
     * Get a Boolean preference.
     * @param defaultValue the default value, to be used if the preference does not exists
     * @return the preference as a Boolean if it exists otherwise the default value.
     */
    public static boolean getBooleanPreference(Context maybeUnsafeContext, String key, boolean defaultValue) {
        return PreferencesSynchKeeper.getSharedPreferences(maybeUnsafeContext).getBoolean(key, defaultValue);
    }

    public static boolean getBooleanFlutterPreference(Context maybeUnsafeContext, String key, boolean defaultValue) {
        return PreferencesSynchKeeper.getFlutterSharedPreferences(maybeUnsafeContext).getBoolean(key, defaultValue);
    }

    /**
     * Get a Boolean preference.
     * @return the preference as a Boolean if it exists otherwise false.
     */
    public static boolean getBooleanPreference(Context maybeUnsafeContext, String key) {
        return PreferencesSynchKeeper.getBooleanPreference(maybeUnsafeContext, key, false);
    }

    /**
     * Set a Boolean preference.
     * @param value the value to be saved
     */
    public static void setBooleanPreference(Context maybeUnsafeContext, String key, boolean value) {
        // apply() updates memory at once and writes to disk asynchronously, so there is no failure
        // result to check.
        PreferencesSynchKeeper.getSharedPreferencesEditor(maybeUnsafeContext).putBoolean(key, value).apply();
    }

    /**
     * Get a Long preference.
     * @param defaultValue the default value, to be used if the preference does not exists
     * @return the preference as a Long if it exists otherwise the default value.
     */
    public static long getLongPreference(Context maybeUnsafeContext, String key, long defaultValue) {
        return PreferencesSynchKeeper.getSharedPreferences(maybeUnsafeContext).getLong(key, defaultValue);
    }

    /**
     * Get a Long preference.
     * @return the preference as a Long if it exists otherwise -1.
     */
    public static long getLongPreference(Context maybeUnsafeContext, String key) {
        // With no default, a stored -1 cannot be told apart from a missing key; use
        // sharedPreferencesContains when that matters.
        return PreferencesSynchKeeper.getLongPreference(maybeUnsafeContext, key, DEFAULT_LONG);
    }

    /**
     * Set a Long preference.
     * @param value the value to be saved
     */
    public static void setLongPreference(Context maybeUnsafeContext, String key, long value) {
        PreferencesSynchKeeper.getSharedPreferencesEditor(maybeUnsafeContext).putLong(key, value).apply();
    }

    /**
     * Get an Integer preference.
     * @param defaultValue the default value, to be used if the preference does not exists
     * @return the preference as an Integer if it exists otherwise the default value.
     */
    public static int getIntPreference(Context maybeUnsafeContext, String key, int defaultValue) {
        return PreferencesSynchKeeper.getSharedPreferences(maybeUnsafeContext).getInt(key, defaultValue);
    }

    /**
     * Get an Integer preference.
     * @return the preference as an Integer if it exists otherwise -1.
     */
    public static int getIntPreference(Context maybeUnsafeContext, String key) {
        return PreferencesSynchKeeper.getIntPreference(maybeUnsafeContext, key, DEFAULT_INT);
    }

    /**
     * Set an Integer preference.
     * @param value the value to be saved
     */
    public static void setIntPreference(Context maybeUnsafeContext, String key, int value) {
        PreferencesSynchKeeper.getSharedPreferencesEditor(maybeUnsafeContext).putInt(key, value).apply();
    }

    /**
     * Get a String preference.
     * @param defaultValue the default value, to be used if the preference does not exists
     * @return the preference as a String if it exists otherwise the default value.
     */
    public static String getStringPreference(Context maybeUnsafeContext, String key, String defaultValue) {
        return PreferencesSynchKeeper.getSharedPreferences(maybeUnsafeContext).getString(key, defaultValue);
    }

    /**
     * Get a String preference.
     * @return the preference as a String if it exists otherwise null.
     */
    public static String getStringPreference(Context maybeUnsafeContext, String key) {
        return PreferencesSynchKeeper.getStringPreference(maybeUnsafeContext, key, null);
    }

    /**
     * Set a String preference.
     * @param value the value to be saved
     */
    public static void setStringPreference(Context maybeUnsafeContext, String key, String value) {
        PreferencesSynchKeeper.getSharedPreferencesEditor(maybeUnsafeContext).putString(key, value).apply();
    }

    /**
     * Remove a preference given its key.
     * @param key the key of the preference to be removed
     */
    public static void removeSharedPreference(Context maybeUnsafeContext, String key) {
        // Removal is applied asynchronously like the setters, so a read straight afterwards on
        // this process sees the change in memory.
        SharedPreferences.Editor edit = PreferencesSynchKeeper.getSharedPreferences(maybeUnsafeContext).edit();
        edit.remove(key);
        edit.apply();
    }

    public static boolean sharedPreferencesContains(Context maybeUnsafeContext, String key) {
        return PreferencesSynchKeeper.getSharedPreferences(maybeUnsafeContext).contains(key);
    }

    /**
     * Initialise the shared preferences objects synchronously on the calling thread.
     * @param activity the context to be used to obtain the shared preferences object
     */
    public static void initSharedPreferencesUnsafe(Context activity) {
        // Each field is set only when still null, so this never replaces an instance that the
        // background task already assigned.
        if(null == PreferencesSynchKeeper.sharedPreferences) {
            PreferencesSynchKeeper.sharedPreferences = activity.getSharedPreferences(PREF_KEY, 0);
        }
        if(null == PreferencesSynchKeeper.flutterSharedPreferences) {
            PreferencesSynchKeeper.flutterSharedPreferences = activity.getSharedPreferences("FlutterSharedPreferences", 0);
        }
    }

    /**
     * Returns the main preferences, starting the background initialisation if no task exists yet
     * and blocking until it finishes. If the wait is interrupted or the task fails, the stack
     * trace is printed and null can be returned, so callers then fail with a NullPointerException.
     */
    public static SharedPreferences getSharedPreferences(Context maybeUnsafeContext) {
        if (null == PreferencesSynchKeeper.sharedPreferences) {
            // Only the first caller starts a task; later callers reuse it. The check and the
            // assignment are not atomic, so two threads arriving together can each start a task.
            if (null == PreferencesSynchKeeper.sharedPreferencesInitializer) {
                PreferencesSynchKeeper.initSharedPreferences(maybeUnsafeContext);
            }
            try {
                // Blocks the calling thread, including the main thread, until both preferences
                // objects have been assigned.
                sharedPreferencesInitializer.get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }
        return PreferencesSynchKeeper.sharedPreferences;
    }

    /**
     * Same wait as getSharedPreferences, but returns the file named "FlutterSharedPreferences".
     * The background task fills in both fields, so a call to either getter readies the other.
     */
    public static SharedPreferences getFlutterSharedPreferences(Context maybeUnsafeContext) {
        if (null == PreferencesSynchKeeper.flutterSharedPreferences) {
            if (null == PreferencesSynchKeeper.sharedPreferencesInitializer) {
                PreferencesSynchKeeper.initSharedPreferences(maybeUnsafeContext);
            }
            try {
                sharedPreferencesInitializer.get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }
        return PreferencesSynchKeeper.flutterSharedPreferences;
    }

    private static SharedPreferences.Editor getSharedPreferencesEditor(Context maybeUnsafeContext) {
        return PreferencesSynchKeeper.getSharedPreferences(maybeUnsafeContext).edit();
    }

    /**
     * Always schedules a new task and overwrites the previous Future, even if the preferences
     * already exist. Mode 0 is Context.MODE_PRIVATE.
     */
    public static void initSharedPreferences(final Context context) {
        PreferencesSynchKeeper.sharedPreferencesInitializer = InitializersKt.addBackgroundTask(new Runnable() {
            @Override
            public void run() {
                // Both fields are written in this order; a reader that skips the Future can see
                // the main field set while the Flutter field is still null.
                PreferencesSynchKeeper.sharedPreferences = context.getSharedPreferences(PreferencesSynchKeeper.PREF_KEY, 0);
                PreferencesSynchKeeper.flutterSharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", 0);
            }
        });
    }
}
