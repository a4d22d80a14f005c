package com.alravik.android.content.news.articles.entities;

import java.util.List;

/**
 * A video: its streams (an HLS playlist, renditions at several bit rates, or one stream) and what
 * its player and pages show.
 */
public interface Video extends Asset {
  /**
   * The length in milliseconds; getLength gives the same length as the pages show it.
   */
  long getLengthInMs();

  /** The length as the video's pages show it ("1:05"). */
  String getLength();

  /**
   * One of the three stream sources the type describes.
   */
  String getHlsUrl();

  /** The video's own stream, played when it has no renditions. */
  String getStreamUrl();

  /**
   * The bit-rate variants; with none, getStreamUrl is played.
   */
  List<Rendition> getRenditions();

  /** A 360-degree video (played from a rendition below the high bit rate). */
  boolean is360();

  String getShortDescription();

  String getCanonicalUrl();

  String getPublicationName();

  /** The still picture shown before the video plays. */
  String getVideostill();
  /** The section, topic and paths the video is filed under. */
  Classification getClassification();
}
