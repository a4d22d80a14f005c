package com.alravik.android.news.features.base.utils;

import android.os.Build;

/**
 * Small device and build helpers.
 */
public class Utils {

    private static final String AMAZON_MANUFACTURER = "Amazon";

    private Utils() {
    }

    /**
     * True on Amazon (Fire OS) devices, which have no Google Play services: the app skips Firebase
     * there. Read from the device's manufacturer, since callers have no Context to ask for the
     * installing store.
     */
    public static boolean isAmazonBuild() {
        return AMAZON_MANUFACTURER.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
