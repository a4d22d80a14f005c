package com.alravik.android.news.features.base;

import android.content.Context;

import com.alravik.android.news.R;

import java.util.Locale;

/**
 * The sections with colors of their own: each gives its status bar color and its highlight color
 * in the navigation, as color resource ids.
 */
public enum SectionEnum {
    /**
     * The arguments are color resource ids, not color values. Resolve them through resources
     * before using them as colors.
     */
    NEWS(R.color.section_news_status_bar, R.color.section_news_nav_highlight),
    SPORTS(R.color.section_sports_status_bar, R.color.section_sports_nav_highlight),
    WEATHER(R.color.section_weather_status_bar, R.color.section_weather_nav_highlight);

    private final int statusBarColor;
    private final int navHighlightColor;

    SectionEnum(int statusBarColor, int navHighlightColor) {
        this.statusBarColor = statusBarColor;
        this.navHighlightColor = navHighlightColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getNavHighlightColor() {
        return navHighlightColor;
    }

    /**
     * The section of that name in any case; a section without colors of its own gets the news
     * colors.
     */
    public static SectionEnum toUpperCaseValueOf(String section, Context context) {
        // The name is upper-cased with Locale.US so that "sports" matches SPORTS under any device
        // locale. A null section throws, and an unknown name gives NEWS.
        for (SectionEnum value : values()) {
            if (value.name().equals(section.toUpperCase(Locale.US))) {
                return value;
            }
        }
        return NEWS;
    }
}
