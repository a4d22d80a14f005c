/*
 * Maps Taboola's JSON answer, read by NewsContent.loadTaboolaRecommendation through the shared
 * object mapper, onto plain holders: the session id and the promoted assets, each with its URL,
 * name, id and thumbnails. Keys these classes do not name are skipped.
 */
package com.alravik.android.content.news.articles.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Taboola's recommendations for a page: the session they belong to and the promoted assets.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaboolaRecommendation {
  /**
   * The top-level "id" is the session, while an asset's own "id" goes into assetId below.
   */
  @JsonProperty("id") private String session = "";
  @JsonProperty("list") private List<TaboolaAsset> assets = new ArrayList<>();

  public String getSession() { return session; }

  public List<TaboolaAsset> getAssets() { return assets; }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class TaboolaAsset {
    @JsonProperty("url") private String url = "";
    @JsonProperty("name") private String name = "";
    @JsonProperty("id") private String assetId = "";
    /**
     * Unlike the other fields it has no default, so it stays null when the JSON has no "thumbnail"
     * key.
     */
    @JsonProperty("thumbnail") private List<Thumbnail> thumbnails;

    public String getUrl() { return url; }

    public String getName() { return name; }

    public String getAssetId() { return assetId; }

    public List<Thumbnail> getThumbnails() { return thumbnails; }
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Thumbnail {
    @JsonProperty("url") private String url = "";

    public String getUrl() { return url; }
  }
}
