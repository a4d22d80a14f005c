package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Image;
import com.fasterxml.jackson.annotation.JsonProperty;

/** An image ("type": "image"); its URL is the picture's. */
public class ImageImpl extends AssetImpl implements Image {
  /**
   * thumbUrl stays null when the feed leaves it out; getThumbUrl then falls back to the image's
   * own url.
   */
  @JsonProperty("thumbUrl") private String thumbUrl;
  @JsonProperty("width") private int width;
  @JsonProperty("height") private int height;
  @JsonProperty("caption") private String caption;
  @JsonProperty("credit") private String credit;

  /** The small copy's URL; the picture's own when there is none. */
  @Override public String getThumbUrl() { return thumbUrl != null ? thumbUrl : url; }

  /**
   * Height equal to width counts as horizontal. So does an image sent without a size, since both
   * fields then stay 0.
   */
  @Override public Orientation getOrientation() { return height > width ? Orientation.VERTICAL : Orientation.HORIZONTAL; }

  @Override public String getCaption() { return caption; }

  @Override public String getCredit() { return credit; }
}
