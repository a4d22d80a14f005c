/*
 * Holds a typed-in setting whose value falls back to its default when cleared.
 */
package com.alravik.android.news.features.settings;

/** A setting typed in; an empty entry gives back the default. */
public class EditTextPreference extends PreferenceElement {
    private final String defaultValue;
    private String value;

    public EditTextPreference(PrefId id, String title, String defaultValue) {
        super(id, PrefType.EDIT_TEXT_PREFERENCE, title);
        this.defaultValue = defaultValue;
        // Until something is typed, the value is the default.
        this.value = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // An empty entry restores the default. With a default of "", a cleared field stays "".
        this.value = value.isEmpty() ? defaultValue : value;
    }
}
