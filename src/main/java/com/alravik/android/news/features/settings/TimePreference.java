package com.alravik.android.news.features.settings;

import android.content.Context;

import com.alravik.android.news.features.local_storage.PreferencesManager;

import java.util.Calendar;

/** A time of day: the start (QUIET_TIME_FROM) or end (QUIET_TIME_TO) of the alerts' quiet time. */
public class TimePreference extends PreferenceElement {
    /**
     * Holds a full date-time in the device's default zone, not only an hour and a minute.
     */
    private final Calendar value = Calendar.getInstance();

    public TimePreference(PrefId id, String title, long timeInMillis) {
        super(id, PrefType.TIME_PREFERENCE, title);
        value.setTimeInMillis(timeInMillis);
    }

    /**
     * This is the live Calendar, so changes made by the caller are not stored.
     */
    public Calendar getValue() {
        return value;
    }

    /** Sets the time and stores it as the quiet time's start or end. */
    public void setValue(Context context, int hourOfDay, int minute) {
        // Only the hour and minute change. For example, 08:15:42 with (22, 0) becomes 22:00:42 on
        // the same day.
        value.set(Calendar.HOUR_OF_DAY, hourOfDay);
        value.set(Calendar.MINUTE, minute);
        // Any id other than QUIET_TIME_FROM is stored as the end.
        if (getId() == PrefId.QUIET_TIME_FROM) {
            PreferencesManager.setQuietTimeFromPref(context, value.getTimeInMillis());
        } else {
            PreferencesManager.setQuietTimeToPref(context, value.getTimeInMillis());
        }
    }
}
