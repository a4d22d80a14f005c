package com.alravik.android.content.news.articles.entities;

import java.util.List;

/**
 * The fragments (embedded units) that the content API offers to place in a story.
 */
public interface AutoFragment {
  /**
   * The fragments in the order they were sent.
   */
  List<AutoFragmentItem> getAutofragments();
}
