package com.alravik.android.news;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alravik.local.library.news.dailyjournal";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vineland_nj";
  public static final int VERSION_CODE = 329;
  public static final String VERSION_NAME = "7.1.1";
  public static final boolean ALLOW_STAGE_FEEDS = false;
  public static final boolean APP_CONFIG_RAW_MODE = false;
  public static final boolean ATOMS_CONFIG_RAW_MODE = false;
  public static final boolean BYPASS_CONTENT_ACCESS = false;
  public static final boolean CRASH_MONITORING_ENABLED = true;
  public static final String DEEP_LINK_SHORT_HOST = "shortlink.example";
  public static final boolean IS_SAVED_ARTICLES_ENABLED = false;
  public static final boolean URBANAIRSHIP_IN_PRODUCTION = true;
}
