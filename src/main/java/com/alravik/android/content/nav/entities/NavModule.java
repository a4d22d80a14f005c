package com.alravik.android.content.nav.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the app's navigation: a section front, a folder of sections or a media index.
 * Screens receive theirs in their arguments, as a Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NavModule implements Serializable {
  /**
   * Defaults apply when a key is absent. An explicit JSON null still overwrites them with null.
   */
  @JsonProperty("name") private String name = "";
  @JsonProperty("displayName") private String displayName = "";
  @JsonProperty("url") private String url = "";
  /**
   * A module without "type" is a FRONT.
   */
  @JsonProperty("type") private NavType navigationType = NavType.FRONT;
  /**
   * Screens receive modules as Serializable arguments, so the children and every field type here
   * must stay Serializable.
   */
  @JsonProperty("children") private List<NavModule> children = new ArrayList<>();
  /**
   * A module without "attributes" gets an empty Attributes, whose suffixes are null.
   */
  @JsonProperty("attributes") private Attributes attributes = new Attributes();
  /**
   * False when absent.
   */
  @JsonProperty("requiresAR") private boolean requiresAR;

  public String getName() { return name; }

  public String getDisplayName() { return displayName; }

  /** The module as analytics names the screens of it: its name. */
  public String getAnalyticsTrackingName() { return name; }

  public String getUrl() { return url; }

  public NavType getNavigationType() { return navigationType; }

  /**
   * Returns the live list. Navigation filters children by isShown only when it reads them.
   */
  public List<? extends NavModule> getChildren() { return children; }

  public Attributes getAttributes() { return attributes; }

  public String getFeedUrlSuffixTablet() { return attributes.feedUrlSuffixTablet; }

  /** Whether the module shows augmented-reality content, which needs a device that supports it. */
  public boolean requiresAR() { return requiresAR; }

  /**
   * Under Jackson's defaults a "type" string that matches no constant fails deserialization.
   */
  public enum NavType {
    FRONT,
    FOLDER,
    VIDEOINDEX,
    PHOTOGALLERYINDEX,
    POPULAR,
    /** The coaches poll (FragmentCoachesPoll). */
    COACHESPOLL
  }

  /** The feed suffixes of a module's load-more pages, for phones and tablets. */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Attributes implements Serializable {
    /**
     * Null when the JSON omits them.
     */
    @JsonProperty("feedUrlSuffixPhone") private String feedUrlSuffixPhone;
    @JsonProperty("feedUrlSuffixTablet") private String feedUrlSuffixTablet;

    public String getFeedUrlSuffixPhone() { return feedUrlSuffixPhone; }

    public String getFeedUrlSuffixTablet() { return feedUrlSuffixTablet; }
  }
}
