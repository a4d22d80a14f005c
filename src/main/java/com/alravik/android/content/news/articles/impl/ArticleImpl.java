package com.alravik.android.content.news.articles.impl;

/**
 * A story as the content API sends it ("type": "text").
 */
public class ArticleImpl extends AbstractArticle {
}
