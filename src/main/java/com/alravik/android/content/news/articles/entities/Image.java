package com.alravik.android.content.news.articles.entities;

/**
 * A photo.
 */
public interface Image extends Asset {
  /** The URL of a small copy of the picture. */
  String getThumbUrl();
}
