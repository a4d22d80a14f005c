package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Asset;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * An image or video that a content refers to by id.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class AssetImpl extends ContentImpl implements Asset {
}
