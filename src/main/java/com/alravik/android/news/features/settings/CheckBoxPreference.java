package com.alravik.android.news.features.settings;

/** An on/off setting shown with a check box; key names what it stores (an alert tag). */
public class CheckBoxPreference extends PreferenceElement {
    private final String key;
    /**
     * The shown state; resolveCheckBoxPreference flips it, then stores it under key as an alert
     * preference.
     */
    private boolean checked;

    public CheckBoxPreference(PrefId id, String title, String key, boolean checked) {
        super(id, PrefType.CHECKBOX_PREFERENCE, title);
        this.key = key;
        this.checked = checked;
    }

    public String getKey() {
        return key;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
