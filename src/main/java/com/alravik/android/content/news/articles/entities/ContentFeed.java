package com.alravik.android.content.news.articles.entities;

import java.util.List;

/**
 * A front: its contents in order, and how it is laid out.
 */
public interface ContentFeed {
  List<Content> getContents();

  String getLayout();

  String getSsts();

  String getSectionCst();
}
