package com.alravik.android.news.features.saved;

import android.content.Context;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The ids of the articles the reader saved, in the order they were saved.
 */
public final class SavedContent {
    private static final String PREFERENCES = "StringTags.PREFERENCES";
    private static final String SAVED_ARTICLE_IDS = "savedArticleIds";
    private static final SavedArticles savedArticles = new SavedArticles();
    public static final int MAX_SAVED_ARTICLES = 100;

    private SavedContent() {
    }

    public static SavedArticles getSavedArticles() {
        return savedArticles;
    }

    /** At the app's start: the ids kept in the preferences (the reader's saved articles of earlier runs). */
    public static synchronized void onAppStartUp(Context context) {
        savedArticles.savedArticlesIds.addAll(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getStringSet(SAVED_ARTICLE_IDS, Collections.emptySet()));
    }

    public static synchronized int size() {
        return savedArticles.size();
    }

    /** Whether the article of this id is saved. */
    public static synchronized boolean containsKey(String articleId) {
        return savedArticles.savedArticlesIds.contains(articleId);
    }

    /** Unsaves the article of this id. */
    public static synchronized void remove(String articleId) {
        savedArticles.savedArticlesIds.remove(articleId);
    }

    /** Unsaves every article. */
    public static synchronized void clear() {
        savedArticles.savedArticlesIds.clear();
    }

    /** Saves each id not saved yet, after those already saved. */
    public static synchronized void putAll(Collection<String> articleIds) {
        savedArticles.savedArticlesIds.addAll(articleIds);
    }

    /** Saves the id, after those already saved. */
    public static synchronized void put(String articleId) {
        savedArticles.savedArticlesIds.add(articleId);
    }

    /** Room for one more: fewer than MAX_SAVED_ARTICLES saved. */
    public static synchronized boolean isSavedArticlesSpaceAvailable(Context context) {
        return savedArticles.size() < MAX_SAVED_ARTICLES;
    }

    public static final class SavedArticles {
        private final Set<String> savedArticlesIds = new LinkedHashSet<>();

        public Set<String> getSavedArticlesIds() {
            return savedArticlesIds;
        }

        public int size() {
            return savedArticlesIds.size();
        }
    }
}
