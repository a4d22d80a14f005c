/*
 * Holds a content as Jackson reads it from the content API, with the "type" property choosing the
 * subclass and any other type staying ContentImpl. Besides its JSON fields it carries three values
 * set through populateAssets, setProfileImage and setContentApiExclusions; they are volatile so
 * that a value set on one thread is seen by readers on others. Until populateAssets runs,
 * getPopulatedAssets is empty and areAssetsPopulated is false unless there are no asset ids. The
 * protection flags, title and primary tag are worked out from the parsed fields on each call.
 */
package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Topic;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Content as the content API sends it: the asset's fields, the ids of the assets it refers to,
 * and what is loaded for it afterwards (its assets, profile image and ad exclusions).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
    visible = true, defaultImpl = ContentImpl.class)
@JsonSubTypes({@JsonSubTypes.Type(value = ArticleImpl.class, name = "text"),
    @JsonSubTypes.Type(value = ImageImpl.class, name = "image"),
    @JsonSubTypes.Type(value = VideoImpl.class, name = "video"),
    @JsonSubTypes.Type(value = AssetGalleryImpl.class, name = "gallery"),
    @JsonSubTypes.Type(value = VideoPlaylistImpl.class, name = "video-playlist")})
public class ContentImpl implements Content {
  // Text fields default to "" so a missing key reads as empty rather than null; the dates, profile
  // image id, delegate id, title, author and tags below have no default and stay null when absent.
  @JsonProperty("id") protected String id = "";
  // Also filled from "type", since the type info is visible; fromCanonicalName gives null for a
  // name it does not know.
  @JsonProperty("type") protected ContentType contentType;
  @JsonProperty("headline") protected String headline = "";
  @JsonProperty("shortHeadline") protected String shortHeadline = "";
  @JsonProperty("description") protected String description = "";
  @JsonProperty("url") protected String url = "";
  @JsonProperty("siteCode") protected String siteCode = "";
  @JsonProperty("dateCreated") protected Calendar dateCreated;
  @JsonProperty("dateModified") protected Calendar dateModified;
  @JsonProperty("promo") protected boolean promo;
  @JsonProperty("emphasis") protected boolean emphasis;
  @JsonProperty("profileImageId") protected String profileImageId;
  @JsonProperty("delegateId") protected String delegateId;
  @JsonProperty("assetIds") protected List<String> assetIds = new ArrayList<>();
  @JsonProperty("ssts") protected String ssts;
  // A missing key counts as free; any value other than premium, registration or metered makes all
  // three flags below false.
  @JsonProperty("contentProtectionState") protected String contentProtectionState = "free";
  @JsonProperty("topics") protected List<TopicImpl> relatedTopics = new ArrayList<>();
  // Ads stay on unless the JSON turns them off.
  @JsonProperty("adsEnabled") protected boolean adsEnabled = true;
  @JsonProperty("title") protected String title;
  @JsonProperty("author") protected String author;
  @JsonProperty("primaryTag") protected TopicImpl primaryTag;
  @JsonProperty("heroSpikes") protected List<ContentImpl> heroSpikes;

  // Null means not yet populated, which areAssetsPopulated tells apart from a loaded but empty
  // list.
  private volatile List<AssetImpl> assets;
  private volatile Content profileImage;
  private volatile List<String> contentApiExclusions = Collections.emptyList();

  @Override public String getId() { return id; }
  @Override public ContentType getContentType() { return contentType; }
  @Override public String getHeadline() { return headline; }
  @Override public String getShortHeadline() { return shortHeadline; }
  @Override public String getDescription() { return description; }
  @Override public String getUrl() { return url; }
  @Override public String getSiteCode() { return siteCode; }
  @Override public Calendar getDateCreated() { return dateCreated; }
  @Override public Calendar getDateModified() { return dateModified; }
  /** A promo is opened as a web page: marked so, or at a URL of the promo patterns. */
  @Override public boolean isPromo() { return promo || NewsContent.isPromoUrl(url); }

  @Override public String getSsts() { return ssts; }
  @Override public String getContentProtectionState() { return contentProtectionState; }
  @Override public boolean isPremiumContent() { return "premium".equals(contentProtectionState); }
  @Override public boolean isRegistrationRequired() { return "registration".equals(contentProtectionState); }
  @Override public boolean isMeteredContent() { return "metered".equals(contentProtectionState); }
  // A copy, so callers cannot change the content's list; a missing key stays null rather than
  // becoming an empty list.
  @Override public List<Content> getHeroSpikes() { return heroSpikes == null ? null : new ArrayList<>(heroSpikes); }

  // A copy on each call, so callers cannot reorder or change the content's tags.
  @Override public List<Topic> getRelatedTopics() { return new ArrayList<>(relatedTopics); }
  /** The primary tag the content API names, else the first of the tags. */
  @Override public Topic getPrimaryTag() {
    if (primaryTag != null) return primaryTag;
    return relatedTopics.isEmpty() ? null : relatedTopics.get(0);
  }
  @Override public boolean areAdsEnabled() { return adsEnabled; }
  @Override public String getTitle() { return title != null ? title : headline; }
  @Override public String getAuthor() { return author; }
  // Base content has no promo image; AbstractArticle overrides this.
  @Override public Image getPromoImage() { return null; }

  public boolean isEmphasis() { return emphasis; }

  public String getProfileImageId() { return profileImageId; }

  public String getDelegateId() { return delegateId; }

  public List<String> getAssetIds() { return assetIds; }

  @Override
  public boolean areAssetsPopulated() {
    // Example: a content with assetIds [] counts as populated at once; with ["a1"] only after
    // populateAssets, even if that was given an empty list.
    return assets != null || assetIds.isEmpty();
  }

  /** The assets of assetIds, as loaded; until then, none. */
  public List<AssetImpl> getPopulatedAssets() {
    return assets == null ? Collections.emptyList() : assets;
  }

  // Copies the list, so later changes to the caller's list do not reach the content; a null list
  // throws.
  public void populateAssets(List<AssetImpl> assets) {
    this.assets = new ArrayList<>(assets);
  }

  public Content getProfileImage() { return profileImage; }

  public void setProfileImage(Content profileImage) { this.profileImage = profileImage; }

  /** The ad categories kept away from this content. */
  public List<String> getContentApiExclusions() { return contentApiExclusions; }

  // Stored as given with no copy; the default before any call is an empty list rather than null.
  public void setContentApiExclusions(List<String> exclusions) { this.contentApiExclusions = exclusions; }
}
