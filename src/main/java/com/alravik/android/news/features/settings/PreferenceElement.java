package com.alravik.android.news.features.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * One element of the settings: a screen, tab or category holding other elements, or a single
 * setting. A tap is tracked as a settings page when it has an analytics key, and as an action when
 * it has an Omniture key.
 */
public class PreferenceElement {
    private final PrefId id;
    private final PrefType typeId;
    private final String title;
    /**
     * These stay null until set; each setter returns this so calls chain while building.
     */
    private String summary;
    private String analyticsKey;
    private String omnitureKey;
    private String stringExtra;
    /**
     * Children of a screen, tab or category; empty for a single setting. getPreferences returns
     * this same list.
     */
    private final List<PreferenceElement> preferences = new ArrayList<>();

    public PreferenceElement(PrefId id, PrefType typeId, String title) {
        this.id = id;
        this.typeId = typeId;
        this.title = title;
    }

    public PrefId getId() {
        return id;
    }

    public PrefType getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public PreferenceElement setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public String getAnalyticsKey() {
        return analyticsKey;
    }

    public PreferenceElement setAnalyticsKey(String analyticsKey) {
        this.analyticsKey = analyticsKey;
        return this;
    }

    public String getOmnitureKey() {
        return omnitureKey;
    }

    public PreferenceElement setOmnitureKey(String omnitureKey) {
        this.omnitureKey = omnitureKey;
        return this;
    }

    /**
     * True for any key that was set, even an empty one; only null counts as unset.
     */
    public boolean getPageAnalyticsApplied() {
        return analyticsKey != null;
    }

    public boolean getOmnitureApplied() {
        return omnitureKey != null;
    }

    /** The URL or id that the element hands to what it opens, or null. */
    public String getStringExtra() {
        return stringExtra;
    }

    public PreferenceElement setStringExtra(String stringExtra) {
        this.stringExtra = stringExtra;
        return this;
    }

    /** The elements of a screen, tab or category, in their order. */
    public List<PreferenceElement> getPreferences() {
        return preferences;
    }

    /**
     * Returns this, not the child, so several adds chain on the parent.
     */
    public PreferenceElement add(PreferenceElement element) {
        preferences.add(element);
        return this;
    }
}
