/*
 * Holds environment URLs and a day-gallery tag map read from a parsed configuration map, and maps
 * an environment name to an EnvironmentType. determineType matches "staging" and "dev"
 * case-insensitively and treats every other name as production. transform copies the URLs, which
 * are null when absent, and adds the non-null entries of the nested tag map.
 */
package com.alravik.android.configuration.impl;

import com.alravik.android.configuration.entities.Environment;
import com.alravik.android.content.Transformer;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EnvironmentImpl implements Environment, Transformer<Map<String, Object>, Environment> {
    private static final long serialVersionUID = 2888755974458848698L;

    private String assetUrlPattern, nativeScoresBaseUrl, nativeScoresLeaguesBaseUrl, newsletterSignupUrl, taboolaBaseUrl;
    /**
     * Initialized so the getter returns an empty map before transform. transform adds to it
     * without clearing it, so repeated calls merge entries.
     */
    private Map<String, String> dayGalleryTagMap = new HashMap<>();

    @Override
    public String getAssetUrlPattern() {
        return assetUrlPattern;
    }

    @Override
    public String getNativeScoresBaseUrl() {
        return nativeScoresBaseUrl;
    }

    @Override
    public String getNativeScoresLeaguesBaseUrl() {
        return nativeScoresLeaguesBaseUrl;
    }

    @Override
    public String getNewsletterSignupUrl() {
        return newsletterSignupUrl;
    }

    @Override
    public String getTaboolaBaseUrl() {
        return taboolaBaseUrl;
    }

    @Override
    public Map<String, String> getDayGalleryTagMap() {
        return dayGalleryTagMap;
    }

    /**
     * Example: "Staging" gives STAGING, "DEV" gives DEVELOPMENT, and "prod" or any other text
     * gives PRODUCTION. A null configUrl throws NullPointerException.
     */
    public static EnvironmentType determineType(String configUrl) {
        EnvironmentType e;
        if (configUrl.equalsIgnoreCase("staging")) {
            e = EnvironmentType.STAGING;
        } else if (configUrl.equalsIgnoreCase("dev")) {
            e = EnvironmentType.DEVELOPMENT;
        } else {
            e = EnvironmentType.PRODUCTION;
        }

        return e;
    }

    @Override
    public EnvironmentImpl transform(Map<String, Object> map) throws InvalidEntityException {
        try {
            assetUrlPattern = (String) map.get("assetUrlPattern");
            nativeScoresBaseUrl = (String) map.get("nativeScoresBaseUrl");
            nativeScoresLeaguesBaseUrl = (String) map.get("nativeScoresLeaguesBaseUrl");
            newsletterSignupUrl = (String) map.get("newsletterSignupUrl");
            taboolaBaseUrl = (String) map.get("taboolaBaseUrl");

            Map _m = (Map) map.get("dayGalleryTagMap");
            if (_m != null) {
                // The raw map's keys are cast to String as the loop runs, so a non-String key or
                // value throws ClassCastException, which is reported as the wrong type.
                Set<String> keys = _m.keySet();
                for (String k : keys) {
                    Object s = _m.get(k);
                    if (s != null) {
                        dayGalleryTagMap.put(k, (String) s);
                    }
                }
            }

            return this;
        } catch (ClassCastException e) {
            throw new InvalidEntityException("Element is wrong type", e);
        }
    }
}
