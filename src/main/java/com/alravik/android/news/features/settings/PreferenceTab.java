package com.alravik.android.news.features.settings;

import java.util.ArrayList;
import java.util.List;

/** One tab of a tabbed screen; its summary is the heading above its list. */
public class PreferenceTab extends PreferenceElement {
    public PreferenceTab(PrefId id, String title, String summary) {
        super(id, PrefType.PREFERENCE_TAB, title);
        setSummary(summary);
    }

    /** The tab's elements with each category followed by its own elements. */
    public List<PreferenceElement> getFlatPreferences() {
        // Flattens one level only: a category inside a category is added, but its children are
        // not. A category comes right before its children, e.g. [A, cat{B, C}, D] gives [A, cat,
        // B, C, D].
        List<PreferenceElement> flat = new ArrayList<>();
        for (PreferenceElement element : getPreferences()) {
            flat.add(element);
            if (element.getTypeId() == PrefType.PREFERENCE_CATEGORY) {
                flat.addAll(element.getPreferences());
            }
        }
        return flat;
    }
}
