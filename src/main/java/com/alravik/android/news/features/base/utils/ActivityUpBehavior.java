package com.alravik.android.news.features.base.utils;

/**
 * What the action bar's up button does on a screen: go back like the back button, or call the
 * screen's own onUpCustom.
 */
public enum ActivityUpBehavior {
    BACK,
    CUSTOM
}
