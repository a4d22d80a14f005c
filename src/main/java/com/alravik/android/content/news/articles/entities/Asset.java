package com.alravik.android.content.news.articles.entities;

/**
 * Content that another content refers to: an article's image or video.
 */
public interface Asset extends Content {
}
