package com.alravik.android.content.news.articles.entities;

/** One encoding of a video: its bit rate and where it streams from. */
public interface Rendition {
  /**
   * Boxed, so it is null when no rate is sent.
   */
  Long getEncodingRate();

  String getUrl();
}
