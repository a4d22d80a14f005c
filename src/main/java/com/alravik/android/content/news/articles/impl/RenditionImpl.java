/*
 * Holds one encoded copy of a video as Jackson reads it from the content API, skipping keys it
 * does not map.
 */
package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Rendition;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A rendition as the content API sends it: {"encodingRate", "url"}. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RenditionImpl implements Rendition {
  /**
   * Starts at 0, so a rendition sent without this key reports 0 rather than null.
   */
  @JsonProperty("encodingRate") private Long encodingRate = 0L;
  @JsonProperty("url") private String url;

  @Override public Long getEncodingRate() { return encodingRate; }
  @Override public String getUrl() { return url; }
}
