package com.alravik.android.content.news.articles.entities;

/**
 * One element of a story's body: a piece of HTML text, or the id of an asset shown there.
 */
public interface BodyElement {
  BodyElementType getType();

  /**
   * For TEXT the HTML; for ASSET_REFERENCE the id of one of the article's assets.
   */
  String getValue();

  enum BodyElementType {
    TEXT,
    ASSET_REFERENCE
  }
}
