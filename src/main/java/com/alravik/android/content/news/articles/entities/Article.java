package com.alravik.android.content.news.articles.entities;

import java.util.List;

/**
 * A story: its body, and the assets the body refers to once they are loaded.
 */
public interface Article extends Content {
  List<? extends BodyElement> getBodyElements();

  List<? extends Asset> getAssets();

  boolean hasLeadAsset();

  Asset getLeadAsset();

  /** The image a front shows for the story: its profile image, else its lead asset when that is an image. */
  Image getPromoImage();
}
