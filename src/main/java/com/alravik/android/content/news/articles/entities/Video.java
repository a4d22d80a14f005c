package com.alravik.android.content.news.articles.entities;

/**
 * A video.
 */
public interface Video extends Asset {
  /** The section, topic and paths the video is filed under. */
  Classification getClassification();
}
