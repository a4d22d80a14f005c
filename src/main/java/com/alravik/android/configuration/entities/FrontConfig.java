package com.alravik.android.configuration.entities;

import java.util.List;

/** Layout settings of one front; a Java interface so Java reads getIsCaughtUpConfigured() and Kotlin isCaughtUpConfigured. */
public interface FrontConfig {
    boolean getIsCaughtUpConfigured();
    boolean isPackagedContentEnabled();
    int getContentLength();
    List<FrontModuleConfig> getModuleConfigs();
    boolean isTallStackedHeroFirstElementEnabled();
    boolean isTallStackedHeroHeroSpikesEnabled();
    int getTallStackedHeroFirstElementCards();
    List<String> getDayGalleryTags();
    int getPersonalizedModuleCount();
    String getScoresLeague();
}
