/*
 * A gallery's slides are the assets its content holds once populated, and its classification is
 * simply its ssts path; the tag is left for the screen showing it.
 */
package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** A photo gallery ("type": "gallery"); its slides are its loaded assets. */
public class AssetGalleryImpl extends AssetImpl implements AssetGallery {
  private transient Object tag;
  @JsonProperty("cst") private String cst;

  /**
   * A fresh copy on each call, so changing the returned list leaves the gallery's assets alone; it
   * is empty until the assets are populated.
   */
  @Override public List<Content> getSlides() { return new ArrayList<>(getPopulatedAssets()); }
  @Override public Object getTag() { return tag; }
  @Override public void setTag(Object tag) { this.tag = tag; }
  @Override public String getCst() { return cst; }
  @Override public String getClassification() { return ssts; }
}
