package com.alravik.android.content.news.articles.entities;

/**
 * A photo.
 */
public interface Image extends Asset {
}
