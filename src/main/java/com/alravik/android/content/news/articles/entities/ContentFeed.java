package com.alravik.android.content.news.articles.entities;

import java.util.List;

/**
 * A front: its contents in order, and how it is laid out.
 */
public interface ContentFeed {
  /**
   * The front's contents without those of its big-story block.
   */
  List<Content> getContents();

  String getLayout();

  String getSsts();

  String getSectionCst();

  /** The front's own headlines for some of its contents, by content id. */
  java.util.Map<String, String> getContentsFrontHeadlines();

  /** The promo images of the contents that have one, by content id. */
  java.util.Map<String, Image> getContentsPromoImages();

  /** Whether the front leads with a big-story block. */
  boolean isBigStoryOn();

  /** The big-story block's contents, in the front's order; empty when it is off. */
  List<Content> getBigStoryCollection();

  /**
   * The big-story block's own headlines, by content id.
   */
  java.util.Map<String, String> getBigStoryFrontHeadlines();

  java.util.Map<String, Image> getBigStoryPromoImages();
}
