/*
 * Holds one switch-type settings entry and its on/off flag, which callers read and change in
 * place.
 */
package com.alravik.android.news.features.settings;

/** An on/off setting shown with a switch. */
public class SwitchPreference extends PreferenceElement {
    private boolean checked;

    public SwitchPreference(PrefId id, String title, boolean checked) {
        super(id, PrefType.SWITCH_PREFERENCE, title);
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only changes this object; nothing is saved here.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
