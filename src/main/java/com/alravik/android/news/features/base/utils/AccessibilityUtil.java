/*
 * Toggles how the Android accessibility framework treats parts of the news screen. One entry point
 * marks a fixed set of activity views as important after onboarding. Two others hide or expose a
 * given view directly.
 */
package com.alravik.android.news.features.base.utils;

import android.app.Activity;
import android.view.View;

import com.alravik.android.news.R;

public class AccessibilityUtil {

    /**
     * Does nothing below Jelly Bean, and views that findViewById cannot find are skipped. The
     * nested swipe container is looked up inside the list view; when that view is missing, the
     * resulting NullPointerException is caught and ignored.
     */
    public static void enableAccessibilityPostOnboarding(Activity activity) {
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
            importantForAccessibility(activity.findViewById(R.id.swipeContainer));
            importantForAccessibility(activity.findViewById(R.id.app_bar_layout));
            importantForAccessibility(activity.findViewById(R.id.breaking_news_banner_new));
            importantForAccessibility(activity.findViewById(R.id.front));
            try {
                View list = activity.findViewById(R.id.list);
                importantForAccessibility(list.findViewById(R.id.swipeContainer));
            }catch (NullPointerException e){
                // list view is absent on this screen
            }
        }
    }

    private static void importantForAccessibility(View view) {
        if (view != null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Hides the view together with all of its descendants from accessibility services, unlike the
     * plain YES setting used elsewhere.
     */
    public static void disableAccessibility(View view) {
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    public static void enableAccessibility(View frontPage) {
        frontPage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }
}
