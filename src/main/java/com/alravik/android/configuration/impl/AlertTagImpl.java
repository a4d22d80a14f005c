/*
 * Builds an alert tag from a parsed map. Strings are copied directly, while the description and
 * the two flags change only when their keys are present. If "localBehavior" is present, transform
 * builds a LocalBehavior from that nested map, in which body, title and url are required. Wrong
 * types and missing required elements both come out as InvalidEntityException.
 */
package com.alravik.android.configuration.impl;

import com.alravik.android.configuration.entities.AlertTag;
import com.alravik.android.configuration.entities.LocalBehavior;
import com.alravik.android.content.Transformer;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AlertTagImpl implements AlertTag, Transformer<Map<String, Object>, AlertTag> {
    private static final long serialVersionUID = 3127383495913451656L;

    private String prefKey;
    private String name;
    private String summary;
    /**
     * Defaults to "" so a tag without a description never reports null.
     */
    private String description = "";
    private String internalName;
    private String omnitureName;
    private String analyticsName;
    private boolean onByDefault = false;
    private boolean requiresSubscription = false;
    private LocalBehavior localBehavior;

    @Override
    public String getPrefKey() {
        return prefKey;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getInternalName() {
        return internalName;
    }

    @Override
    public String getOmnitureName() {
        return omnitureName;
    }

    @Override
    public String getAnalyticsName() {
        return analyticsName;
    }

    @Override
    public boolean isOnByDefault() {
        return onByDefault;
    }

    @Override
    public boolean requiresSubscription() {
        return requiresSubscription;
    }

    @Override
    public LocalBehavior getLocalBehavior() {
        return localBehavior;
    }

    /**
     * Fills this instance from the map and returns it. Absent string keys become null, and
     * localBehavior stays null unless the "localBehavior" key exists.
     */
    @Override
    public AlertTagImpl transform(Map<String, Object> map) throws InvalidEntityException {
        try {
            prefKey = (String) map.get("prefKey");
            name = (String) map.get("name");
            summary = (String) map.get("summary");
            if (map.containsKey("description")) {
                description = (String) map.get("description");
            }
            internalName = (String) map.get("internalName");
            omnitureName = (String) map.get("omnitureName");
            analyticsName = (String) map.get("analyticsName");

            if (map.containsKey("onByDefault")) {
                onByDefault = (boolean) map.get("onByDefault");
            }

            if (map.containsKey("requiresSubscription")) {
                requiresSubscription = (boolean) map.get("requiresSubscription");
            }

            if (map.containsKey("localBehavior")) {
                localBehavior = new LocalBehavior();
                // The nested value must actually be a LinkedHashMap. Any other type fails the cast
                // and is reported as the wrong type, and a null value fails on b.get as a missing
                // element.
                LinkedHashMap b = (LinkedHashMap) map.get("localBehavior");
                // requireNonNull turns a missing body, title or url into a NullPointerException,
                // which the catch below reports as a missing required element.
                localBehavior.setBody(Objects.requireNonNull((String) b.get("body")));
                localBehavior.setHour((Integer) b.get("hour"));
                localBehavior.setTitle(Objects.requireNonNull((String) b.get("title")));
                localBehavior.setUrl(Objects.requireNonNull((String) b.get("url")));
                // Weekdays are optional; when absent, setWeekdays is not called and LocalBehavior
                // keeps its own value.
                List<String> bWeekdays = (List<String>) b.get("weekdays");
                if (bWeekdays != null)
                    localBehavior.setWeekdays(bWeekdays);
            }

            return this;
        } catch (ClassCastException e) {
            throw new InvalidEntityException("Element is wrong type", e);
        } catch (NullPointerException e) {
            throw new InvalidEntityException("Missing required element", e);
        }
    }
}
