package com.alravik.android.news.features.front;

import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's navigation shell. Here only what the fronts ask of it: the nav module shown now, the
 * followed topics' stories it holds, and going to a section.
 */
public class ActivityNavigation extends BaseActivity {

    private static NavModule currentModule;

    /** The followed topics' stories, once loaded for the topics tab. */
    public static final List<Content> topicsContentList = new ArrayList<>();

    /** The nav module whose front is shown now; null before the first. */
    public static NavModule getCurrentModule() {
        return currentModule;
    }

    /** Shows [navModule]'s front: it becomes the current module. */
    public void navigateToSection(NavModule navModule, boolean addToBackStack) {
        currentModule = navModule;
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }
}
