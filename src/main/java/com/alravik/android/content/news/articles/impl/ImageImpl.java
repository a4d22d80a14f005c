package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Image;
import com.fasterxml.jackson.annotation.JsonProperty;

/** An image ("type": "image"); its URL is the picture's. */
public class ImageImpl extends AssetImpl implements Image {
  @JsonProperty("thumbUrl") private String thumbUrl;

  /** The small copy's URL; the picture's own when there is none. */
  @Override public String getThumbUrl() { return thumbUrl != null ? thumbUrl : url; }
}
