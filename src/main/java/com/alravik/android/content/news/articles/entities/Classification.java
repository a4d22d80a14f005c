package com.alravik.android.content.news.articles.entities;

/**
 * Where a content sits in the site's section tree (its ssts path) and the paths derived from it.
 */
public interface Classification {
  String getSection();

  String getSubsection();

  String getTopic();

  String getSubtopic();

  /**
   * The path the four levels are split from, e.g. "news/local".
   */
  String getSstsPath();

  String getDisplayName();

  String getAwsPath();

  String getAwsPathFront();
}
