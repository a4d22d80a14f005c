package com.alravik.android.content.news.articles.entities;

/**
 * The kinds of secondary feed a section front shows beside its own contents.
 */
public enum SectionType {
  /**
   * Plain constants; nothing here maps them to strings of the content API.
   */
  CAUGHTUP,
  POPULAR,
  LOCAL,
  PREMIUM_CONTENT,
  YOUR_SECTIONS,
  EDITORS_PICKS
}
