package com.alravik.android.content.news.articles.entities;

/**
 * A video.
 */
public interface Video extends Asset {
}
