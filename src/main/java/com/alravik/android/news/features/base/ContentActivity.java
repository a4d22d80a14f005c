package com.alravik.android.news.features.base;

import com.alravik.android.content.news.articles.entities.Content;

/**
 * A screen about one piece of content.
 */
public abstract class ContentActivity extends BaseActivity {

    /** The content this screen is about, or null when it has none. */
    protected abstract Content getContent();
}
