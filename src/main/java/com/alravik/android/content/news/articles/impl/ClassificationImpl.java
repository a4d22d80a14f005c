package com.alravik.android.content.news.articles.impl;

import com.alravik.android.content.news.articles.entities.Classification;

/**
 * A content's place in the section tree, read from its ssts path ("section/subsection/topic/subtopic");
 * a level the path does not reach is null. The display name and AWS paths are not sent with it: null.
 */
class ClassificationImpl implements Classification {
  private final String sstsPath;
  private final String[] levels;

  ClassificationImpl(String sstsPath) {
    this.sstsPath = sstsPath;
    // A null or empty path gives no levels, so every level getter returns null. split drops
    // trailing empty parts: "news/" gives only "news".
    this.levels = sstsPath == null || sstsPath.isEmpty() ? new String[0] : sstsPath.split("/");
  }

  private String level(int index) {
    // An empty part counts as absent: "/news" has section null and subsection "news", and
    // "news/local" has topic null.
    return index < levels.length && !levels[index].isEmpty() ? levels[index] : null;
  }

  @Override public String getSection() { return level(0); }
  @Override public String getSubsection() { return level(1); }
  @Override public String getTopic() { return level(2); }
  @Override public String getSubtopic() { return level(3); }
  @Override public String getSstsPath() { return sstsPath; }
  @Override public String getDisplayName() { return null; }
  @Override public String getAwsPath() { return null; }
  @Override public String getAwsPathFront() { return null; }
}
