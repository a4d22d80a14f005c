package com.alravik.android.content.news.articles.impl;

/**
 * A story as the content API sends it ("type": "text").
 */
public class ArticleImpl extends AbstractArticle {

  /** A promoted page from outside the content API (a recommendation), opened by its URL. */
  public static ArticleImpl promo(String url, String headline, String assetId) {
    // Other fields keep their defaults. It has no asset ids, so its assets count as populated, and
    // promo makes isPromo true whatever the patterns.
    ArticleImpl promo = new ArticleImpl();
    promo.id = assetId;
    promo.headline = headline;
    promo.shortHeadline = headline;
    promo.url = url;
    promo.promo = true;
    return promo;
  }
}
