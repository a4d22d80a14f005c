package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Asset;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * An image or video that a content refers to by id, read as its type's class ("image", "video",
 * "gallery").
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
    visible = true, defaultImpl = AssetImpl.class)
@JsonSubTypes({@JsonSubTypes.Type(value = ImageImpl.class, name = "image"),
    @JsonSubTypes.Type(value = VideoImpl.class, name = "video"),
    @JsonSubTypes.Type(value = AssetGalleryImpl.class, name = "gallery"),
    @JsonSubTypes.Type(value = VideoPlaylistImpl.class, name = "video-playlist")})
public class AssetImpl extends ContentImpl implements Asset {
}
