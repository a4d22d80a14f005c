package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Image;

/** An image ("type": "image"); its URL is the picture's. */
public class ImageImpl extends AssetImpl implements Image {
}
