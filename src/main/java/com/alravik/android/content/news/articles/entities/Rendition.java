package com.alravik.android.content.news.articles.entities;

/**
 * One encoding of a video, at its bitrate.
 */
public interface Rendition {
  Long getEncodingRate();
}
