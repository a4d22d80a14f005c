package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.BodyElement;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A story: its body elements and its lead asset, found among the loaded assets.
 */
public abstract class AbstractArticle extends ContentImpl implements Article {
  @JsonProperty("body") protected List<BodyElementImpl> bodyElements = new ArrayList<>();
  @JsonProperty("leadAssetId") protected String leadAssetId;

  protected AbstractArticle() {
    contentType = ContentType.TEXT;
  }

  @Override
  public List<? extends BodyElement> getBodyElements() {
    return bodyElements;
  }

  @Override
  public List<? extends Asset> getAssets() {
    return getPopulatedAssets();
  }

  @Override
  public boolean hasLeadAsset() {
    return leadAssetId != null;
  }

  @Override
  public Asset getLeadAsset() {
    for (AssetImpl asset : getPopulatedAssets()) {
      if (asset.getId().equals(leadAssetId)) return asset;
    }
    return null;
  }

  @Override
  public com.alravik.android.content.news.articles.entities.Image getPromoImage() {
    if (getProfileImage() instanceof com.alravik.android.content.news.articles.entities.Image) {
      return (com.alravik.android.content.news.articles.entities.Image) getProfileImage();
    }
    Asset lead = getLeadAsset();
    return lead instanceof com.alravik.android.content.news.articles.entities.Image ? (com.alravik.android.content.news.articles.entities.Image) lead : null;
  }
}
