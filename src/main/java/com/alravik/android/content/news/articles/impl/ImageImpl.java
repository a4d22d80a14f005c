package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Image;

/** A photo as the content API sends it ("type": "image"). */
public class ImageImpl extends AssetImpl implements Image {
}
