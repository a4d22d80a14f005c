package com.alravik.android.news.features.saved;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The ids of the articles the reader saved, in the order they were saved.
 */
public final class SavedContent {
    private static final SavedArticles savedArticles = new SavedArticles();

    private SavedContent() {
    }

    public static SavedArticles getSavedArticles() {
        return savedArticles;
    }

    public static synchronized int size() {
        return savedArticles.size();
    }

    /** Saves each id not saved yet, after those already saved. */
    public static synchronized void putAll(Collection<String> articleIds) {
        savedArticles.savedArticlesIds.addAll(articleIds);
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
