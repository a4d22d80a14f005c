package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.AutoFragment;
import com.alravik.android.content.news.articles.entities.BodyElement;
import com.alravik.android.content.news.articles.entities.Image;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A story: its body elements and its lead asset, found among the loaded assets.
 */
public abstract class AbstractArticle extends ContentImpl implements Article {
  @JsonProperty("body") protected List<BodyElementImpl> bodyElements = new ArrayList<>();
  @JsonProperty("leadAssetId") protected String leadAssetId;
  @JsonProperty("storyHighlights") protected List<String> storyHighlights = new ArrayList<>();
  @JsonProperty("subsection") protected String subsection = "";
  @JsonProperty("contentSourceCode") protected String contentSourceCode;
  @JsonProperty("readerCommentsDisabled") protected boolean readerCommentsDisabled;
  @JsonProperty("autoFragment") protected AutoFragmentImpl autoFragment;
  @JsonProperty("authoringTypeCode") protected String authoringTypeCode;

  /**
   * A promo, or a story sent without a "type", still reports TEXT. A "type" in the JSON is read
   * after this and overrides it.
   */
  protected AbstractArticle() {
    contentType = ContentType.TEXT;
  }

  @Override
  public List<? extends BodyElement> getBodyElements() {
    return bodyElements;
  }

  /**
   * The list is kept as given, not copied.
   */
  public void setBodyElements(List<BodyElementImpl> bodyElements) {
    this.bodyElements = bodyElements;
  }

  /** The body elements as parsed. */
  public List<BodyElementImpl> getInternalBodyElements() {
    return bodyElements;
  }

  @Override
  public List<? extends Asset> getAssets() {
    // Empty until populateAssets is called.
    return getPopulatedAssets();
  }

  @Override
  public boolean hasLeadAsset() {
    // True as soon as an id is sent, before the assets load.
    return leadAssetId != null;
  }

  @Override
  public Asset getLeadAsset() {
    for (AssetImpl asset : getPopulatedAssets()) {
      // With no lead id, no asset matches and null is returned; asset ids default to "", not null.
      if (asset.getId().equals(leadAssetId)) return asset;
    }
    return null;
  }

  /** The image a front shows for the story: its profile image, else its lead asset when that is an image. */
  @Override
  public Image getPromoImage() {
    // The profile image is set after loading. A profile content that is not an Image falls through
    // to the lead asset.
    if (getProfileImage() instanceof Image) {
      return (Image) getProfileImage();
    }
    Asset lead = getLeadAsset();
    return lead instanceof Image ? (Image) lead : null;
  }

  @Override
  public List<String> getStoryHighlights() {
    return storyHighlights;
  }

  @Override
  public String getSubsection() {
    return subsection;
  }

  /** The publication the story comes from: its own site's, unless the content API names another. */
  @Override
  public String getContentSourceCode() {
    // A story that names no source reports its own siteCode, which may be "".
    return contentSourceCode != null ? contentSourceCode : siteCode;
  }

  @Override
  public boolean areReaderCommentsDisabled() {
    return readerCommentsDisabled;
  }

  @Override
  public AutoFragment getAutoFragment() {
    return autoFragment;
  }
}
