package com.alravik.android.content.news.articles.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Calendar;
import java.util.List;

/**
 * One piece of content of the content API: a story, a gallery, a video, an image.
 */
public interface Content {
  /**
   * The key by which fronts, headlines and lead assets refer to this content.
   */
  String getId();

  ContentType getContentType();

  String getHeadline();

  String getShortHeadline();

  String getDescription();

  String getUrl();

  String getSiteCode();

  /**
   * Null when the content API sends no date.
   */
  Calendar getDateCreated();

  Calendar getDateModified();

  /**
   * A promo is opened as a web page rather than as a native story.
   */
  boolean isPromo();

  /** Whether the secondary assets (images, videos) that the content refers to are loaded. */
  boolean areAssetsPopulated();

  /** The section path the content is filed under (e.g. "news/local"), or null. */
  String getSsts();

  /**
   * How the content is protected: "free", "metered" (counted by the reader's paywall meter),
   * "registration" (for signed-in readers) or "premium" (for subscribers only).
   */
  String getContentProtectionState();

  /**
   * At most one of these three is true, since each matches a single protection state; all are
   * false for "free".
   */
  boolean isPremiumContent();

  boolean isRegistrationRequired();

  boolean isMeteredContent();

  /** The tags of the content, its primary tag first. */
  List<Topic> getRelatedTopics();

  /** The content's main tag, or null. */
  Topic getPrimaryTag();

  /** Whether ads may be shown with the content (sponsors may turn them off). */
  boolean areAdsEnabled();

  /** The content's full title (its headline unless it has a title of its own). */
  String getTitle();

  /** Who wrote or made the content, or null. */
  String getAuthor();

  /** The picture that promotes the content (a story's lead image), or null. */
  Image getPromoImage();

  /** The related stories a front shows under this one as its hero, if it has any. */
  java.util.List<Content> getHeroSpikes();

  /**
   * Each constant carries the content API's name for it, which is used for both reading and
   * writing JSON.
   */
  enum ContentType {
    TEXT("text"),
    IMAGE("image"),
    PHOTOS("gallery"),
    VIDEO("video"),
    VIDEO_PLAYLIST("video-playlist"),
    VRVIDEO("vrvideo");

    private final String canonicalName;

    ContentType(String canonicalName) {
      this.canonicalName = canonicalName;
    }

    /** The name the content API uses for this type. */
    @JsonValue
    public String getCanonicalName() {
      return canonicalName;
    }

    /**
     * An unknown name gives null rather than an exception, so a new type does not fail the parse.
     */
    @JsonCreator
    public static ContentType fromCanonicalName(String name) {
      for (ContentType type : values()) {
        if (type.canonicalName.equals(name)) return type;
      }
      return null;
    }
  }
}
