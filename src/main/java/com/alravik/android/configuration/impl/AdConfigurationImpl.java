/*
 * Builds an ad configuration from a parsed key-to-value map and serves it through getters.
 * transform reads the top-level settings first, including the two configuration-wide A9 slot ids.
 * It then builds one DeviceBucketImpl per entry of "deviceBuckets" and hands those ids to each
 * bucket before that bucket's transform runs. Each bucket does the same for its PositionSizesImpl
 * entries, which fall back to the ids when a position names no slot of its own. getDeviceBucket
 * and getPositionSizes scan these lists in order and return the first match or null.
 */
package com.alravik.android.configuration.impl;

import android.util.Log;

import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.content.Transformer;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Instances are filled in place by transform, so a fresh object only holds the field defaults
 * below until transform has run.
 */
public class AdConfigurationImpl implements AdConfiguration, Transformer<Map<String, Object>, AdConfigurationImpl> {
    public static final String LOG_TAG = AdConfigurationImpl.class.getSimpleName();

    private static final long serialVersionUID = -2285178911312544898L;

    private String testNetworkCode, prodNetworkCode, adUnitPrefix, adUnitPrefixTablet;
    /**
     * Only the refresh rate has an initializer (30 seconds); the other counts stay 0 whenever
     * their key is missing from the map.
     */
    private int frontMinimumStoriesForAd, frontAdAfterStoryNumber, articleMinimumParagraphsForAd, articleAdAfterParagraphNumber, inlineGalleryFirstAdAfterSlideNumber, inlineGalleryAdFrequency, fullscreenGalleryFirstAdAfterSlideNumber, fullscreenGalleryAdFrequency, fullscreenGalleryAdRefreshRateInSeconds = 30;
    private boolean isMediaVoiceEnabled;
    private boolean isOpenMeasurementEnabled = false;
    /**
     * The 300x250 and 320x50 slot ids have no getters here; they only reach callers through the
     * positions built in transform.
     */
    private String a9slotUuid300x250, a9slotUuid320x50, a9slotUuidVideo;

    /**
     * -1 is kept when the map lacks the matching key, so callers can tell "not configured" apart
     * from a real count of 0.
     */
    private int articleBrandedContentCharacterCount = -1;
    private int articleBottomAdCharacterCount = -1;
    private int tabletArticleBottomAdCharacterCount = -1;
    private boolean enableAdFreedom;

    /**
     * Default of 1000 ms, used unless the map supplies "amazonTimeoutInMillis".
     */
    private int amazonTimeoutInMillis = 1000;

    private int articleTransitionalFirstAdAfterArticleNumber, articleTransitionalAdFrequency;

    /**
     * Stays null until transform runs, so getDeviceBucket must not be called before transform.
     */
    protected List<DeviceBucket> deviceBuckets;

    @Override
    public String getTestNetworkCode() {
        return testNetworkCode;
    }

    @Override
    public String getProdNetworkCode() {
        return prodNetworkCode;
    }

    @Override
    public String getAdUnitPrefix() {
        return adUnitPrefix;
    }

    @Override
    public String getAdUnitPrefixTablet() {
        return adUnitPrefixTablet;
    }

    @Override
    public List<? extends DeviceBucket> getDeviceBuckets() {
        return deviceBuckets;
    }

    @Override
    public int getFrontMinimumStoriesForAd() {
        return frontMinimumStoriesForAd;
    }

    @Override
    public int getFrontAdAfterStoryNumber() {
        return frontAdAfterStoryNumber;
    }

    @Override
    public int getArticleMinimumParagraphsForAd() {
        return articleMinimumParagraphsForAd;
    }

    @Override
    public int getArticleAdAfterParagraphNumber() {
        return articleAdAfterParagraphNumber;
    }

    @Override
    public int getInlineGalleryFirstAdAfterSlideNumber() {
        return inlineGalleryFirstAdAfterSlideNumber;
    }

    @Override
    public int getInlineGalleryAdFrequency() {
        return inlineGalleryAdFrequency;
    }

    @Override
    public int getFullscreenGalleryFirstAdAfterSlideNumber() {
        return fullscreenGalleryFirstAdAfterSlideNumber;
    }

    @Override
    public int getFullscreenGalleryAdFrequency() {
        return fullscreenGalleryAdFrequency;
    }

    @Override
    public int getFullscreenGalleryAdRefreshRate() {
        return fullscreenGalleryAdRefreshRateInSeconds;
    }

    @Override
    public int getArticleTransitionalFirstAdAfterArticleNumber() {
        return articleTransitionalFirstAdAfterArticleNumber;
    }

    @Override
    public int getArticleTransitionalAdFrequency() {
        return articleTransitionalAdFrequency;
    }

    @Override
    public boolean getIsMediaVoiceEnabled() {return isMediaVoiceEnabled; }

    @Override
    public boolean isOpenMeasurementEnabled() {
        return isOpenMeasurementEnabled;
    }

    @Override
    public int getArticleBrandedContentCharacterCount() {
        return articleBrandedContentCharacterCount;
    }

    @Override
    public boolean isAdFreedomEnabled() {
        return enableAdFreedom;
    }

    @Override
    public int getArticleBottomAdCharacterCount() {
        return articleBottomAdCharacterCount;
    }

    @Override
    public int getTabletArticleBottomAdCharacterCount() {
        return tabletArticleBottomAdCharacterCount;
    }

    @Override
    public String getA9slotUuidVideo() {
        return a9slotUuidVideo;
    }

    @Override
    public int getAmazonTimeoutInMillis() {
        return amazonTimeoutInMillis;
    }

    /**
     * Linear search by bucket name; the first exact, case-sensitive match wins and null means no
     * match. For example, with buckets "normal" and "large", a target of "large" returns the
     * second bucket and "xlarge" returns null.
     */
    @Override
    public DeviceBucket getDeviceBucket(String targetBucket) {
        DeviceBucket bucket = null;
        for (DeviceBucket b : deviceBuckets) {
            if (b.getBucket().equals(targetBucket)) {
                bucket = b;
                break;
            }
        }

        return bucket;
    }

    /**
     * Scans the given bucket's positions for an exact name match and returns the first one, or
     * null. deviceBucket must be non-null, so a null result from getDeviceBucket has to be checked
     * first.
     */
    @Override
    public PositionSizes getPositionSizes(DeviceBucket deviceBucket, String targetPosition) {
        PositionSizes positionSizes = null;

        for (PositionSizes position : deviceBucket.getPositionSizes()) {
            String lookingFor = position.getPosition();

            // Logs each comparison at debug level, so a miss shows every position name that was
            // tried.
            Log.d(LOG_TAG,"lookingFor: " + lookingFor + ", found: " + targetPosition);
            if (lookingFor.equals(targetPosition)) {
                positionSizes = position;
                break;
            }
        }

        return positionSizes;
    }

    /**
     * Overwrites this instance and returns it. String settings are read directly and become null
     * when absent. Number and flag settings change only when their key is present, so the field
     * defaults survive. An (int) or (boolean) cast needs an Integer or Boolean value: any other
     * type throws ClassCastException, and a present key holding null throws NullPointerException
     * on unboxing. Neither is caught here.
     */
    @Override
    public AdConfigurationImpl transform(Map<String, Object> map) throws InvalidEntityException {
        testNetworkCode = (String) map.get("testNetworkCode");
        prodNetworkCode = (String) map.get("prodNetworkCode");

        adUnitPrefix = (String) map.get("adUnitPrefix");
        adUnitPrefixTablet = (String) map.get("adUnitPrefixTablet");

        // The containsKey guard keeps the field's default (0) when the key is missing, instead of
        // unboxing null.
        if (map.containsKey("frontMinimumStoriesForAd")) {
            frontMinimumStoriesForAd = (int) map.get("frontMinimumStoriesForAd");
        }
        if (map.containsKey("frontAdAfterStoryNumber")) {
            frontAdAfterStoryNumber = (int) map.get("frontAdAfterStoryNumber");
        }
        if (map.containsKey("articleMinimumParagraphsForAd")) {
            articleMinimumParagraphsForAd = (int) map.get("articleMinimumParagraphsForAd");
        }
        if (map.containsKey("articleAdAfterParagraphNumber")) {
            articleAdAfterParagraphNumber = (int) map.get("articleAdAfterParagraphNumber");
        }

        if (map.containsKey("inlineGalleryFirstAdAfterSlideNumber")) {
            inlineGalleryFirstAdAfterSlideNumber = (int) map.get("inlineGalleryFirstAdAfterSlideNumber");
        }

        if (map.containsKey("inlineGalleryAdFrequency")) {
            inlineGalleryAdFrequency = (int) map.get("inlineGalleryAdFrequency");
        }

        if (map.containsKey("fullscreenGalleryFirstAdAfterSlideNumber")) {
            fullscreenGalleryFirstAdAfterSlideNumber = (int) map.get("fullscreenGalleryFirstAdAfterSlideNumber");
        }

        if (map.containsKey("fullscreenGalleryAdFrequency")) {
            fullscreenGalleryAdFrequency = (int) map.get("fullscreenGalleryAdFrequency");
        }
        if (map.containsKey("fullscreenGalleryAdRefreshRateInSeconds")) {
            fullscreenGalleryAdRefreshRateInSeconds = (int) map.get("fullscreenGalleryAdRefreshRateInSeconds");
        }


        // These ids must be read before the bucket loop below, because every bucket copies them at
        // creation time.
        if (map.containsKey("a9slotUuid300x250")) {
            a9slotUuid300x250 = (String) map.get("a9slotUuid300x250");
        }

        if (map.containsKey("a9slotUuid320x50")) {
            a9slotUuid320x50 = (String) map.get("a9slotUuid320x50");
        }

        if (map.containsKey("a9slotUuidVideo")) {
            a9slotUuidVideo = (String) map.get("a9slotUuidVideo");
        }

        if(map.containsKey("isMediaVoiceEnabled")) {
            isMediaVoiceEnabled = (boolean)map.get("isMediaVoiceEnabled");
        }

        if (map.containsKey("isOpenMeasurementEnabled")) {
            isOpenMeasurementEnabled = (boolean) map.get("isOpenMeasurementEnabled");
        }

        if (map.containsKey("articleBrandedContentCharacterCount")) {
            articleBrandedContentCharacterCount = (int) map.get("articleBrandedContentCharacterCount");
        }

        if (map.containsKey("articleBottomAdCharacterCount")) {
            articleBottomAdCharacterCount = (int) map.get("articleBottomAdCharacterCount");
        }


        if (map.containsKey("tabletArticleBottomAdCharacterCount")) {
            tabletArticleBottomAdCharacterCount = (int) map.get("tabletArticleBottomAdCharacterCount");
        }

        if (map.containsKey("amazonTimeoutInMillis")) {
            amazonTimeoutInMillis = (int) map.get("amazonTimeoutInMillis");
        }

        if (map.containsKey("enableAdFreedom")) {
            enableAdFreedom = (boolean) map.get("enableAdFreedom");
        }
        // Unlike the settings above, this is guarded by a null check. A key that is present but
        // mapped to null therefore also keeps the default 0.
        Object _tFirstAdAfterArticle = map.get("articleTransitionalFirstAdAfterArticleNumber");
        if (_tFirstAdAfterArticle != null) {
            articleTransitionalFirstAdAfterArticleNumber = (int) _tFirstAdAfterArticle;
        }

        Object _tFr = map.get("articleTransitionalAdFrequency");
        if (_tFr != null) {
            articleTransitionalAdFrequency = (int) _tFr;
        }


        // The list cast is unchecked. If "deviceBuckets" is absent or null, the result is an empty
        // list rather than null, and each call replaces the previous list.
        List<Map> rawDeviceBuckets = (List<Map>)map.get("deviceBuckets");
        deviceBuckets = new ArrayList<>();
        if(rawDeviceBuckets != null) {
            for (Map m : rawDeviceBuckets) {
                DeviceBucketImpl d = new DeviceBucketImpl();
                // The ids must be set before d.transform, because the bucket passes them on to its
                // positions during that call.
                d.setA9slotUuids(a9slotUuid300x250, a9slotUuid320x50);
                deviceBuckets.add(d.transform(m));
            }
        }

        return this;
    }


    /**
     * One device class (for example "normal") with its ad unit product and its list of ad
     * positions. It is built only through transform after setA9slotUuids.
     */
    static class DeviceBucketImpl implements DeviceBucket, Transformer<Map<String, Object>, DeviceBucketImpl> {
        private static final long serialVersionUID = -8666437141628785443L;

        private String bucket, adUnitProduct, deviceType;
        private String a9slotUuid300x250, a9slotUuid320x50;

        @Override
        public String getBucket() {
            return bucket;
        }

        @Override
        public String getAdUnitProduct() {
            return adUnitProduct;
        }

        @Override
        public void setAdUnitProduct(String adUnitProduct) {
            this.adUnitProduct = adUnitProduct;
        }

        private List<PositionSizesImpl> positionSizes;

        @Override
        public List<? extends PositionSizes> getPositionSizes() {
            return positionSizes;
        }

        void setA9slotUuids(String a9slotUuid300x250, String a9slotUuid320x50) {
            this.a9slotUuid300x250 = a9slotUuid300x250;
            this.a9slotUuid320x50 = a9slotUuid320x50;
        }

        @Override
        public String getDeviceType() {
            return deviceType;
        }

        @Override
        public DeviceBucketImpl transform(Map<String, Object> map) throws InvalidEntityException {
            // Type mismatches in this bucket's fields are reported as InvalidEntityException.
            // "bucket" is required, because equals is called on it below.
            try {
                bucket = (String) map.get("bucket");
                adUnitProduct = (String) map.get("adUnitProduct");

                // Only the exact, case-sensitive name "normal" maps to "phone"; every other bucket
                // name, such as "large", maps to "tablet".
                deviceType = bucket.equals("normal") ? "phone" : "tablet";

                // Absent or null "positionSizes" gives an empty list. Because the cast is
                // unchecked, wrong element types only fail once an entry is used.
                List<Map> rawPositionSizes = (List<Map>) map.get("positionSizes");
                positionSizes = new ArrayList<>();
                if (rawPositionSizes != null) {
                    for (Map m : rawPositionSizes) {
                        PositionSizesImpl p = new PositionSizesImpl();
                        // The order matters here for the same reason as in the outer loop: the
                        // position reads these ids inside its own transform.
                        p.setA9slotUuids(a9slotUuid300x250, a9slotUuid320x50);
                        positionSizes.add(p.transform(m));
                    }
                }

                return this;
            } catch (ClassCastException e) {
                throw new InvalidEntityException("Incorrect component types", e);
            }
        }

        /**
         * One ad position: its sizes, flags and A9 settings. Empty-string defaults let transform
         * call isEmpty without null checks.
         */
        static class PositionSizesImpl implements PositionSizes, Transformer<Map<String, Object>, PositionSizesImpl> {
            private static final long serialVersionUID = -4683002162069135282L;

            private String position, dfpPosition;
            private List<Dimension> sizes;
            private boolean canFlex = false;
            private boolean doNotWaitForOnScreen = false;
            private String a9Size = "";
            private String adLayout = "";
            private String a9SlotUuid = "";
            /**
             * Holds the first raw size string, such as "300x250". It stays "" when "sizes" is
             * absent, which turns off every fallback that uses it.
             */
            private String firstSize = "";
            private String a9slotUuid300x250 = "";
            private String a9slotUuid320x50 = "";
            private boolean isPrimarySizeAdaptive = false;

            @Override
            public String getPosition() {
                return position;
            }

            @Override
            public String getDfpPosition() {
                return dfpPosition;
            }

            @Override
            public List<Dimension> getSizes() {
                return sizes;
            }

            @Override
            public boolean getCanFlex() {
                return canFlex;
            }

            @Override
            public String getA9SlotUuid() {
                return a9SlotUuid;
            }

            @Override
            public String getA9Size() {
                return a9Size;
            }

            @Override
            public String getAdLayout() {
                return adLayout;
            }

            @Override
            public boolean getDoNotWaitForOnScreen() {
                return doNotWaitForOnScreen;
            }

            @Override
            public boolean isPrimarySizeAdaptive() {
                return isPrimarySizeAdaptive;
            }

            void setA9slotUuids(String a9slotUuid300x250, String a9slotUuid320x50) {
                this.a9slotUuid300x250 = a9slotUuid300x250;
                this.a9slotUuid320x50 = a9slotUuid320x50;
            }

            @Override
            public PositionSizesImpl transform(Map<String, Object> map) throws InvalidEntityException {
                // When "dfpPosition" is missing or null, it falls back to the position name.
                position = (String) map.get("position");

                dfpPosition = (String) map.get("dfpPosition");
                if (dfpPosition == null)
                    dfpPosition = position;

                // sizes stays null if the key is absent, while a present but empty list gives an
                // empty sizes list.
                if (map.containsKey("sizes")) {
                    ArrayList<Dimension> dimensions = new ArrayList<>();
                    List<String> rawDimensions = (List<String>) map.get("sizes");
                    // The first listed size becomes the default for a9Size, adLayout and the slot
                    // lookup below; an empty list leaves it empty.
                    firstSize = rawDimensions.isEmpty() ? "" : rawDimensions.get(0);

                    for (String rawDimension : rawDimensions) {
                        Dimension d;

                        // A size string is split on "x": "300x250" gives width 300 and height 250.
                        // A string with no "x" has no second element, so split[1] throws
                        // ArrayIndexOutOfBoundsException, which is not caught here.
                        String[] split = rawDimension.split("x");

                        // -1 marks a side that failed to parse. For example, "abcx250" becomes
                        // Dimension(-1, 250), and the failure is logged.
                        int width = -1, height = -1;

                        try {
                            width = Integer.parseInt(split[0]);
                        } catch (NumberFormatException e) {
                            Log.d(LOG_TAG, "bad ad size format for " + position + ": non-integer width");
                        }

                        try {
                            height = Integer.parseInt(split[1]);
                        } catch (NumberFormatException e) {
                            Log.d(LOG_TAG, "bad ad size format for " + position + ": non-integer height");
                        }

                        d = new Dimension(width, height);
                        dimensions.add(d);
                    }

                    sizes = dimensions;
                }

                if (map.containsKey("canFlex")) {
                    canFlex = (boolean) map.get("canFlex");
                }

                if (map.containsKey("doNotWaitForOnScreen")) {
                    doNotWaitForOnScreen = (boolean) map.get("doNotWaitForOnScreen");
                }

                // An absent or empty "a9Size" falls back to the first listed size. For example,
                // sizes ["320x50"] with no a9Size gives a9Size "320x50".
                a9Size = map.containsKey("a9Size") ? (String) map.get("a9Size") : "";
                a9Size = a9Size.isEmpty() ? firstSize : a9Size;

                // adLayout follows the same rule as a9Size: an explicit non-empty value wins,
                // otherwise the first size is used.
                adLayout = map.containsKey("adLayout") ? (String) map.get("adLayout") : "";
                adLayout = adLayout.isEmpty() ? firstSize : adLayout;

                if (map.containsKey("a9SlotUuid")) {
                    a9SlotUuid = (String) map.get("a9SlotUuid");
                }

                // fall back to the configuration-wide slot id matching the primary size
                if (a9SlotUuid.isEmpty()) {
                    // Example: sizes ["320x50", "300x250"] with no "a9SlotUuid" picks the
                    // configuration's 320x50 id. A first size matching neither string leaves the
                    // slot id "".
                    if (firstSize.equals("300x250")) {
                        a9SlotUuid = a9slotUuid300x250;
                    } else if (firstSize.equals("320x50")) {
                        a9SlotUuid = a9slotUuid320x50;
                    }
                }

                if (map.containsKey("isPrimarySizeAdaptive")) {
                    isPrimarySizeAdaptive = (boolean) map.get("isPrimarySizeAdaptive");
                }

                return this;
            }
        }
    }
}
