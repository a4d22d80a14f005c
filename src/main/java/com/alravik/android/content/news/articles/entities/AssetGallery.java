package com.alravik.android.content.news.articles.entities;

import java.util.List;

/**
 * A photo gallery.
 */
public interface AssetGallery extends Content {
  /** The gallery's slides (its images), once its assets are loaded. */
  List<Content> getSlides();

  /** What a screen keeps on the gallery (the id of the slide last shown), or null. */
  Object getTag();

  /**
   * Stored as given for the screen that set it; the gallery itself never reads it.
   */
  void setTag(Object tag);

  /** The gallery's content section tag (cst) for ad targeting, or null. */
  String getCst();

  /** The section path the gallery is classified under (its ssts). */
  String getClassification();
}
