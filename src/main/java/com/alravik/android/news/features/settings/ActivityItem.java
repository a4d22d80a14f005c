package com.alravik.android.news.features.settings;

import android.app.Activity;

/** A row whose tap opens a screen of its own. */
public class ActivityItem extends PreferenceElement {
    /**
     * The screen a tap starts; the view receives the whole element, including any string extra.
     */
    private final Class<? extends Activity> activityClass;

    public ActivityItem(PrefId id, String title, Class<? extends Activity> activityClass) {
        super(id, PrefType.ACTIVITY_ITEM, title);
        this.activityClass = activityClass;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }
}
