package com.alravik.android.news.features.saved;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The ids of the articles the reader saved, in the order they were saved.
 */
public final class SavedContent {
    /**
     * These names are stored on devices; renaming them loses the saved ids of earlier runs.
     */
    private static final String PREFERENCES = "StringTags.PREFERENCES";
    private static final String SAVED_ARTICLE_IDS = "savedArticleIds";
    private static final SavedArticles savedArticles = new SavedArticles();
    /** Where the ids are kept, in their order, for the next start; set at the app's start. */
    private static SharedPreferences preferences;
    /**
     * Callers check isSavedArticlesSpaceAvailable before put; put and putAll add regardless.
     */
    public static final int MAX_SAVED_ARTICLES = 100;

    private SavedContent() {
    }

    public static SavedArticles getSavedArticles() {
        return savedArticles;
    }

    /** At the app's start: the ids kept in the preferences (the reader's saved articles of earlier runs). */
    public static synchronized void onAppStartUp(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // An empty string splits to no ids, so a first run starts empty. Ids are joined with
        // commas, so an id must not contain one.
        Collections.addAll(savedArticles.savedArticlesIds, TextUtils.split(preferences.getString(SAVED_ARTICLE_IDS, ""), ","));
    }

    private static void keep() {
        // Before onAppStartUp, changes stay in memory only.
        if (preferences != null) {
            // apply writes in the background; the in-memory set is current at once.
            preferences.edit().putString(SAVED_ARTICLE_IDS, TextUtils.join(",", savedArticles.savedArticlesIds)).apply();
        }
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
        keep();
    }

    /** Unsaves every article. */
    public static synchronized void clear() {
        savedArticles.savedArticlesIds.clear();
        keep();
    }

    /** Saves each id not saved yet, after those already saved. */
    public static synchronized void putAll(Collection<String> articleIds) {
        // Ids already saved are skipped and keep their first place.
        savedArticles.savedArticlesIds.addAll(articleIds);
        keep();
    }

    /** Saves the id, after those already saved. */
    public static synchronized void put(String articleId) {
        savedArticles.savedArticlesIds.add(articleId);
        keep();
    }

    /** Room for one more: fewer than MAX_SAVED_ARTICLES saved. */
    public static synchronized boolean isSavedArticlesSpaceAvailable(Context context) {
        return savedArticles.size() < MAX_SAVED_ARTICLES;
    }

    public static final class SavedArticles {
        /**
         * Insertion order is the saved order that keep() writes out.
         */
        private final Set<String> savedArticlesIds = new LinkedHashSet<>();

        /**
         * The live set, not a copy. Changes made through it are not written to the preferences and
         * skip the lock.
         */
        public Set<String> getSavedArticlesIds() {
            return savedArticlesIds;
        }

        public int size() {
            return savedArticlesIds.size();
        }
    }
}
