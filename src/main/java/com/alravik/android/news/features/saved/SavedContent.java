package com.alravik.android.news.features.saved;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The ids of the articles the reader saved, in the order they were saved.
 */
public final class SavedContent {
    private static final Set<String> savedArticleIds = new LinkedHashSet<>();

    private SavedContent() {
    }

    public static synchronized int size() {
        return savedArticleIds.size();
    }
}
