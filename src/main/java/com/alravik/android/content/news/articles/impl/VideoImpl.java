package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Video;

/** A video ("type": "video"). */
public class VideoImpl extends AssetImpl implements Video {
}
