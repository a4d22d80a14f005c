package com.alravik.android.content.news.articles.entities;

/**
 * A tag of a content, which the user may follow unless it is excluded from following.
 */
public interface Topic {
  String getId();

  String getName();

  String getDisplayName();

  boolean isExcludedFromFollowing();
}
