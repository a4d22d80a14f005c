package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.BodyElement;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A body element as the content API sends it: {"type": "text" or "asset", "value": ...}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BodyElementImpl implements BodyElement {
  @JsonProperty("type") private String type;
  @JsonProperty("value") private String value;

  @Override
  public BodyElementType getType() {
    // Any type but "asset" counts as text, including null and unknown ones: "image" reads as TEXT.
    return "asset".equals(type) ? BodyElementType.ASSET_REFERENCE : BodyElementType.TEXT;
  }

  @Override
  public String getValue() {
    return value;
  }
}
