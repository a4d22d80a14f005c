/*
 * Maps a video asset from the content API onto the Video interface, using the inherited
 * description and ssts fields for the short description and classification. Jackson fills the
 * fields, and a few getters derive values: a minutes-and-seconds length, an empty stream URL in
 * place of null, and a new classification on each call.
 */
package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Classification;
import com.alravik.android.content.news.articles.entities.Rendition;
import com.alravik.android.content.news.articles.entities.Video;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A video ("type": "video"). */
public class VideoImpl extends AssetImpl implements Video {
  @JsonProperty("lengthInMs") private long lengthInMs;
  @JsonProperty("hlsUrl") private String hlsUrl;
  @JsonProperty("streamUrl") private String streamUrl;
  /**
   * Starts empty, so a video sent without this key gives an empty list, not null; each element is
   * read as a RenditionImpl.
   */
  @JsonProperty("renditions")
  @JsonDeserialize(contentAs = RenditionImpl.class)
  private List<Rendition> renditions = new ArrayList<>();
  @JsonProperty("is360") private boolean is360;
  @JsonProperty("canonicalUrl") private String canonicalUrl;
  @JsonProperty("publicationName") private String publicationName;
  @JsonProperty("videostill") private String videostill;

  @Override public long getLengthInMs() { return lengthInMs; }

  /** Minutes and seconds, e.g. 65000 ms as "1:05". */
  @Override public String getLength() {
    // Integer division drops leftover milliseconds, so 65999 ms still shows "1:05"; hours are not
    // split out, so 3725000 ms shows "62:05".
    long seconds = lengthInMs / 1000;
    return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
  }

  @Override public String getHlsUrl() { return hlsUrl; }
  /**
   * Callers get an empty string, never null, when no stream URL was sent.
   */
  @Override public String getStreamUrl() { return streamUrl != null ? streamUrl : ""; }
  @Override public List<Rendition> getRenditions() { return renditions; }
  @Override public boolean is360() { return is360; }
  @Override public String getShortDescription() { return description; }
  @Override public String getCanonicalUrl() { return canonicalUrl; }
  @Override public String getPublicationName() { return publicationName; }
  @Override public String getVideostill() { return videostill; }
  /** The section tree the video is filed under, from its ssts path. */
  @Override public Classification getClassification() { return new ClassificationImpl(ssts); }
}
