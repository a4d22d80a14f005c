package com.alravik.android.news.features.settings;

/** The kind of a settings element, which decides its row and what a tap on it does. */
public enum PrefType {
    /**
     * Screens, tabbed screens and tabs fall to the presenter's default case and open as a list.
     */
    PREFERENCE_SCREEN,
    TABBED_PREFERENCE_SCREEN,
    PREFERENCE_TAB,
    PREFERENCE_CATEGORY,
    CHECKBOX_PREFERENCE,
    SWITCH_PREFERENCE,
    LIST_PREFERENCE,
    EDIT_TEXT_PREFERENCE,
    TIME_PREFERENCE,
    ACTION_ITEM,
    ACTIVITY_ITEM,
    LAWYERESE_ITEM
}
