package com.alravik.android.content.news.articles.entities;

/**
 * A fragment that the content API places in an article, with the metadata naming it.
 */
public interface AutoFragmentItem {
  /**
   * May be null when a fragment is sent without metadata.
   */
  Metadata getMetadata();

  interface Metadata {
    String getId();
  }
}
