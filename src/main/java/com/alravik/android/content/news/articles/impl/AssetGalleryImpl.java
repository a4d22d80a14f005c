package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.AssetGallery;

/** A photo gallery ("type": "gallery"); its slides are its loaded assets. */
public class AssetGalleryImpl extends AssetImpl implements AssetGallery {
}
