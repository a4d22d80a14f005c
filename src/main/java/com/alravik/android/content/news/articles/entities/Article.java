package com.alravik.android.content.news.articles.entities;

import java.util.List;

/**
 * A story: its body, and the assets the body refers to once they are loaded.
 */
public interface Article extends Content {
  List<? extends BodyElement> getBodyElements();

  List<? extends Asset> getAssets();

  /**
   * True whenever a lead id is named, even while getLeadAsset is still null because the assets are
   * not loaded.
   */
  boolean hasLeadAsset();

  Asset getLeadAsset();

  /** The short bullet points shown above the story, if it has any. */
  List<String> getStoryHighlights();

  /** The subsection the story is filed under (e.g. "reviewed"), or "". */
  String getSubsection();

  /** The site code of the publication the story comes from. */
  String getContentSourceCode();

  /**
   * True means reader comments are turned off for this story.
   */
  boolean areReaderCommentsDisabled();

  /** The fragments the content API places in the story, or null. */
  AutoFragment getAutoFragment();

  /** The image a front shows for the story: its profile image, else its lead asset when that is an image. */
  Image getPromoImage();
}
