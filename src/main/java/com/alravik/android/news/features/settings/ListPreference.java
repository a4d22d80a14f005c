/*
 * Holds a pick-one setting as two parallel lists plus the stored value.
 */
package com.alravik.android.news.features.settings;

import java.util.List;

/** A setting picked from a list: entries are shown, entry values are stored. */
public class ListPreference extends PreferenceElement {
    /**
     * Shown text; entries.get(i) is the label for entryValues.get(i), so both lists must be the
     * same length and order.
     */
    private final List<String> entries;
    private final List<String> entryValues;
    /**
     * An entry value, not a label; the settings adapter finds its index in entryValues to show the
     * matching entry.
     */
    private String value;

    public ListPreference(PrefId id, String title, List<String> entries, List<String> entryValues, String value) {
        super(id, PrefType.LIST_PREFERENCE, title);
        this.entries = entries;
        this.entryValues = entryValues;
        this.value = value;
    }

    public List<String> getEntries() {
        return entries;
    }

    public List<String> getEntryValues() {
        return entryValues;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
