package com.alravik.android.content.news.articles.entities;

/**
 * A photo gallery.
 */
public interface AssetGallery extends Content {
}
