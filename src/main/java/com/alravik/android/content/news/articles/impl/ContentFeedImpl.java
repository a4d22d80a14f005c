/*
 * Splits a front's contents into its big-story block and the rest, and keeps the front's raw map
 * to answer layout, ssts, section cst and headline lookups on demand. The constructor moves each
 * content whose id the block's assetIds lists out of the main list and orders the block by those
 * ids, while the other contents keep their given order. The map is read loosely: a value of the
 * wrong shape counts as missing. frontAssetIds lists both sets of ids from the same kind of map.
 */
package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.ContentFeed;
import com.alravik.android.content.news.articles.entities.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A front's contents, with the layout fields of the front they came from (none for a list that
 * has no front). A front may lead with a big-story block ("bigStory": its "assetIds" and
 * "frontHeadlines"); its contents are kept apart from the front's own.
 */
public class ContentFeedImpl implements ContentFeed {
  private final List<Content> contents;
  private final List<Content> bigStory;
  private final Map<?, ?> front;

  /**
   * Example: contents A, B, C with bigStory assetIds [C, A, X] give contents [B] and bigStory [C,
   * A]; X is dropped since no content has that id. A null front acts as an empty one, so every
   * content stays in the main list. If two contents share a big-story id, the later one is kept.
   */
  public ContentFeedImpl(List<? extends Content> contents, Map<?, ?> front) {
    this.front = front == null ? Collections.emptyMap() : front;
    List<String> bigStoryIds = ids(bigStoryBlock().get("assetIds"));
    List<Content> own = new ArrayList<>();
    Map<String, Content> big = new HashMap<>();
    for (Content content : contents) {
      if (bigStoryIds.contains(content.getId())) big.put(content.getId(), content);
      else own.add(content);
    }
    List<Content> bigStory = new ArrayList<>();
    // Walking the ids rather than the contents gives the block the front's order, not the order
    // the contents arrived in.
    for (String id : bigStoryIds) {
      if (big.containsKey(id)) bigStory.add(big.get(id));
    }
    // Both lists are unmodifiable, so callers cannot change the feed's split.
    this.contents = Collections.unmodifiableList(own);
    this.bigStory = Collections.unmodifiableList(bigStory);
  }

  @Override public List<Content> getContents() { return contents; }
  @Override public String getLayout() { return field("layout"); }
  @Override public String getSsts() { return field("ssts"); }
  @Override public String getSectionCst() { return field("sectionCst"); }
  @Override public Map<String, String> getContentsFrontHeadlines() { return headlines(front.get("frontHeadlines")); }
  /**
   * Rebuilt on each call from the contents' profile images.
   */
  @Override public Map<String, Image> getContentsPromoImages() { return promoImages(contents); }
  /**
   * On only when at least one listed id matched a content; a block whose ids all miss counts as
   * off.
   */
  @Override public boolean isBigStoryOn() { return !bigStory.isEmpty(); }
  @Override public List<Content> getBigStoryCollection() { return bigStory; }
  @Override public Map<String, String> getBigStoryFrontHeadlines() { return headlines(bigStoryBlock().get("frontHeadlines")); }
  @Override public Map<String, Image> getBigStoryPromoImages() { return promoImages(bigStory); }

  /** The asset ids a front lists: its own and its big-story block's. */
  public static List<String> frontAssetIds(Map<?, ?> front) {
    // The front's own ids come first, then the block's; an id listed in both appears twice.
    List<String> ids = new ArrayList<>(ids(front.get("assetIds")));
    Object block = front.get("bigStory");
    if (block instanceof Map) ids.addAll(ids(((Map<?, ?>) block).get("assetIds")));
    return ids;
  }

  /**
   * A missing or non-map "bigStory" reads as an empty map, so its ids and headlines come out
   * empty.
   */
  private Map<?, ?> bigStoryBlock() {
    Object block = front.get("bigStory");
    return block instanceof Map ? (Map<?, ?>) block : Collections.emptyMap();
  }

  /**
   * Anything but a list gives an empty list; null entries are dropped and the rest turned to
   * strings, so a number 123 becomes "123" and can match a content id.
   */
  private static List<String> ids(Object list) {
    List<String> ids = new ArrayList<>();
    if (list instanceof List) {
      for (Object id : (List<?>) list) if (id != null) ids.add(id.toString());
    }
    return ids;
  }

  /**
   * Entries with a null key or value are skipped, and a non-map value gives an empty map.
   */
  private static Map<String, String> headlines(Object map) {
    Map<String, String> headlines = new HashMap<>();
    if (map instanceof Map) {
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) map).entrySet()) {
        if (entry.getKey() != null && entry.getValue() != null) headlines.put(entry.getKey().toString(), entry.getValue().toString());
      }
    }
    return headlines;
  }

  /** A content's promo image is its profile image, when that is an image. */
  private static Map<String, Image> promoImages(List<Content> contents) {
    // Only ContentImpl instances carry a profile image, so other Content kinds never appear here.
    Map<String, Image> images = new HashMap<>();
    for (Content content : contents) {
      if (content instanceof ContentImpl && ((ContentImpl) content).getProfileImage() instanceof Image) {
        images.put(content.getId(), (Image) ((ContentImpl) content).getProfileImage());
      }
    }
    return images;
  }

  /**
   * Null when the front lacks the key; any other value is turned to a string.
   */
  private String field(String name) {
    Object value = front.get(name);
    return value == null ? null : value.toString();
  }
}
