package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Topic;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A topic (tag) as the content API sends it: its id, name and the name readers see. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicImpl implements Topic {
  /**
   * Id and name start empty, so a topic sent without them gives "" rather than null.
   */
  @JsonProperty("id") private String id = "";
  @JsonProperty("name") private String name = "";
  /**
   * Left null when the feed omits it; getDisplayName then falls back to name.
   */
  @JsonProperty("displayName") private String displayName;
  @JsonProperty("excludedFromFollowing") private boolean excludedFromFollowing;

  @Override public String getId() { return id; }
  @Override public String getName() { return name; }
  /** The name shown to readers; the tag's name when it has none of its own. */
  @Override public String getDisplayName() { return displayName != null ? displayName : name; }
  /**
   * False whenever the API leaves the flag out.
   */
  @Override public boolean isExcludedFromFollowing() { return excludedFromFollowing; }
}
