package com.alravik.android.configuration.entities;

import java.util.List;

/** Layout settings of one front; a Java interface so Java reads getIsCaughtUpConfigured() and Kotlin isCaughtUpConfigured. */
public interface FrontConfig {
    boolean getIsCaughtUpConfigured();
    boolean isPackagedContentEnabled();
    int getContentLength();
    /**
     * These lists and strings carry no nullability annotations, so Kotlin sees platform types and
     * gets no null checks.
     */
    List<FrontModuleConfig> getModuleConfigs();
    boolean isTallStackedHeroFirstElementEnabled();
    boolean isTallStackedHeroHeroSpikesEnabled();
    int getTallStackedHeroFirstElementCards();
    List<String> getDayGalleryTags();
    int getPersonalizedModuleCount();
    String getScoresLeague();
    /** The sponsor's logo that a sponsored front shows on its gloss cards, or null. */
    String getBrandLogoUrl();
}
