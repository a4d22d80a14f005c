package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.ContentFeed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A front's contents, with the layout fields of the front they came from (none for a list that
 * has no front).
 */
public class ContentFeedImpl implements ContentFeed {
  private final List<Content> contents;
  private final Map<?, ?> front;

  public ContentFeedImpl(List<? extends Content> contents, Map<?, ?> front) {
    this.contents = Collections.unmodifiableList(contents);
    this.front = front == null ? Collections.emptyMap() : front;
  }

  @Override public List<Content> getContents() { return contents; }
  @Override public String getLayout() { return field("layout"); }
  @Override public String getSsts() { return field("ssts"); }
  @Override public String getSectionCst() { return field("sectionCst"); }

  private String field(String name) {
    Object value = front.get(name);
    return value == null ? null : value.toString();
  }
}
