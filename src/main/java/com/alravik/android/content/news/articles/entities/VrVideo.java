package com.alravik.android.content.news.articles.entities;

/**
 * A 360° video.
 */
public interface VrVideo extends Video {
}
