/*
 * Reads the content API's autofragments block into items that each hold the metadata id naming the
 * fragment. Unknown keys are skipped at every level, and a missing block leaves the list empty.
 */
package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.AutoFragment;
import com.alravik.android.content.news.articles.entities.AutoFragmentItem;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

/**
 * A story's auto fragments as the content API sends them:
 * {"autofragments": [{"metadata": {"id": ...}}, ...]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoFragmentImpl implements AutoFragment {
  /**
   * The field is typed by the interface, which Jackson cannot build, so contentAs makes it build
   * each element as Item.
   */
  @JsonProperty("autofragments")
  @JsonDeserialize(contentAs = Item.class)
  private List<AutoFragmentItem> autofragments = new ArrayList<>();

  @Override public List<AutoFragmentItem> getAutofragments() { return autofragments; }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Item implements AutoFragmentItem {
    /**
     * Stays null when the item has no "metadata" key, so getMetadata then returns null.
     */
    @JsonProperty("metadata") private MetadataImpl metadata;

    @Override public Metadata getMetadata() { return metadata; }
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class MetadataImpl implements AutoFragmentItem.Metadata {
    @JsonProperty("id") private String id;

    @Override public String getId() { return id; }
  }
}
