package com.alravik.android.news.features.settings;

/** A row whose tap does its action at once (sign in, clear cache, contact support, ...). */
public class ActionItem extends PreferenceElement {
    /**
     * The type is always ACTION_ITEM; resolveActionItem picks the action by the id.
     */
    public ActionItem(PrefId id, String title) {
        super(id, PrefType.ACTION_ITEM, title);
    }
}
