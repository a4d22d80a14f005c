package com.alravik.android.ads;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What one ad slot tells the ad server about the page and the reader: the custom targeting of its
 * request and the page's URL. Built with {@link MutableBuilder}; values not set are not sent.
 */
public final class AdParams {

    private final Map<String, String> targeting;
    private final String contentUrl;

    private AdParams(Map<String, String> targeting, String contentUrl) {
        // Wraps the builder's own copy, so neither later builder calls nor callers can change
        // these params.
        this.targeting = Collections.unmodifiableMap(targeting);
        this.contentUrl = contentUrl;
    }

    /** The custom targeting, key to value. */
    public Map<String, String> getTargeting() {
        return targeting;
    }

    /** The URL of the page the slot is on, or null. */
    public String getContentUrl() {
        return contentUrl;
    }

    public static final class MutableBuilder {
        /**
         * Keeps keys in the order they were first set; setting a key again keeps its place.
         */
        private final Map<String, String> targeting = new LinkedHashMap<>();
        private String contentUrl;

        public MutableBuilder(Context context) {
        }

        private MutableBuilder put(String key, String value) {
            // A null or empty value removes the key, so a setter can also clear a value set
            // earlier.
            if (value != null && !value.isEmpty()) {
                targeting.put(key, value);
            } else {
                targeting.remove(key);
            }
            return this;
        }

        /** The reader's comma-separated qqids (audience segments of the user platform). */
        public MutableBuilder setQqid(String qqid) {
            return put("qqid", qqid);
        }

        public MutableBuilder setPageType(AdUtility.PageType pageType) {
            return put("pagetype", pageType == null ? null : pageType.getTargetingValue());
        }

        public MutableBuilder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public MutableBuilder setContentId(String contentId) {
            return put("contentid", contentId);
        }

        /** The slot's number on its page: 0 is the first. */
        public MutableBuilder setAdCount(int adCount) {
            // Always sent, as a decimal number: the third slot on a page sends "2".
            return put("adcount", String.valueOf(adCount));
        }

        public MutableBuilder setTopic(String topic) {
            return put("topic", topic);
        }

        public MutableBuilder setCst(String cst) {
            return put("cst", cst);
        }

        public MutableBuilder setSsts(String ssts) {
            return put("ssts", ssts);
        }

        public MutableBuilder setFrontAssignment(String frontAssignment) {
            return put("front", frontAssignment);
        }

        public MutableBuilder setFeatures(String features) {
            return put("feature", features);
        }

        public MutableBuilder setCategoryValue(String category) {
            return put("category", category);
        }

        public MutableBuilder setHasEverLoggedIn(boolean hasEverLoggedIn) {
            // Always sent, as "true" or "false".
            return put("known", String.valueOf(hasEverLoggedIn));
        }

        public MutableBuilder setLastActiveTimestamp(long lastActiveTimestamp) {
            return put("lastactive", String.valueOf(lastActiveTimestamp));
        }

        /** A QA reader's test-user trait, sent only while it is switched on. */
        public MutableBuilder setTestUserTraitsPair(boolean testUserTraitEnabled) {
            // Switching the trait off removes the key rather than sending "false".
            return put("testuser", testUserTraitEnabled ? "true" : null);
        }

        /** The reader's licence as the ad server knows it (SubscriptionManager.getLicenseDFP). */
        public MutableBuilder setSubscriberStatus(String subscriberStatus) {
            return put("subscriber", subscriberStatus);
        }

        public MutableBuilder setUserGuid(String guid) {
            return put("guid", guid);
        }

        public AdParams build() {
            // Copies the map, so the built params stay fixed if this builder is reused.
            return new AdParams(new LinkedHashMap<>(targeting), contentUrl);
        }
    }
}
