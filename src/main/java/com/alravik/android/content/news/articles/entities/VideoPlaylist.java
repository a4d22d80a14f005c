package com.alravik.android.content.news.articles.entities;

import java.util.List;

/**
 * A playlist of videos.
 */
public interface VideoPlaylist extends Content {
  /** The playlist's picture. */
  String getImageUrl();

  /** Its videos, once its assets are loaded. */
  List<Video> getAssetVideos();
}
