/*
 * Maps a video playlist asset, adding its cover image URL and a view of its loaded assets that
 * keeps only the videos.
 */
package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** A playlist of videos ("type": "video-playlist"); its videos are its loaded assets. */
public class VideoPlaylistImpl extends AssetImpl implements VideoPlaylist {
  @JsonProperty("imageUrl") private String imageUrl;

  @Override public String getImageUrl() { return imageUrl; }

  /**
   * Builds a new list on each call, in getPopulatedAssets order, skipping assets that are not
   * Videos; it is empty when there are none.
   */
  @Override public List<Video> getAssetVideos() {
    List<Video> videos = new ArrayList<>();
    for (AssetImpl asset : getPopulatedAssets()) {
      if (asset instanceof Video) videos.add((Video) asset);
    }
    return videos;
  }
}
