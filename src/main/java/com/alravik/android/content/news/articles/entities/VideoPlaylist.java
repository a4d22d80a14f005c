package com.alravik.android.content.news.articles.entities;

/**
 * A playlist of videos.
 */
public interface VideoPlaylist extends Content {
}
