package com.alravik.android.ads;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.amazon.device.ads.AdRegistration;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.configuration.entities.CriteoConfig;
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.R;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;

/**
 * Ad helpers: the device's ad targeting id and header bidding set-up.
 */
public class AdUtility {

    private static final String TAG = AdUtility.class.getSimpleName();

    /** The device's advertising id, as last stored in the app's preferences. */
    private static final String DEVICE_TARGETING_ID = "deviceTargetingId";

    /** The advertising id held for this run: the stored one at start, then the one the device gives. */
    private static String deviceTargetingId;

    /**
     * Static helpers only; never instantiated.
     */
    private AdUtility() {
    }

    /** Told of a slot's ad (by its position) once it has loaded, or that none came. */
    public interface AdRequestListener {
        void onAdRetrieved(String adPosition);

        void onAdNotRetrieved(String adPosition);
    }

    /**
     * Told, by ad count, whether a front slot's ad is the full-screen "paramount" (1x1) kind, another
     * ad, or none.
     */
    public interface ParamountAdRequestListener {
        void onParamountAdRetrieved(int adCount);

        void onNonParamountAdRetrieved(int adCount);

        void onAdNotRetrieved(int adCount);
    }

    /** What the holder of a slot does when its ad fails, or when the ad asks to be collapsed. */
    public interface AdInteractionListener {
        default void onAdFailed() {
        }

        default void collapseAd(int adCount) {
        }
    }

    /** The kind of page a slot is on, sent as the "pagetype" targeting value. */
    public enum PageType {
        HOME_FRONT("home"),
        SECTION_FRONT("section"),
        GALLERY_VERTICAL("gallery");

        private final String targetingValue;

        PageType(String targetingValue) {
            this.targetingValue = targetingValue;
        }

        public String getTargetingValue() {
            return targetingValue;
        }
    }

    /** The advertising id of this run; null until one has been stored or read from the device. */
    public static String getDeviceTargetingId() {
        // Written by the background thread of initDeviceTargetingId, so it may change after a
        // first read.
        return deviceTargetingId;
    }

    /**
     * Takes the stored advertising id at once, then reads the device's own on a background thread,
     * stores it and hands it to the subscription manager (a reader who limits ad tracking gets none).
     */
    public static void initDeviceTargetingId(Context context) {
        final Context appContext = context.getApplicationContext();
        // The stored id serves until the device answers; it is null when none has been stored.
        deviceTargetingId = getStoredDeviceTargetingId(appContext);
        // AdvertisingIdClient blocks and may not be called on the main thread, hence the worker
        // thread.
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                // With limited ad tracking, null also replaces the stored id and this run's id.
                String id = info.isLimitAdTrackingEnabled() ? null : info.getId();
                deviceTargetingId = id;
                PreferencesSynchKeeper.setStringPreference(appContext, DEVICE_TARGETING_ID, id);
                SubscriptionManager.setDeviceTargetingId(id);
            } catch (Exception e) {
                Log.d(TAG, "no advertising id: " + e);
            }
        }, "device-targeting-id").start();
    }

    /** The bucket of the config for this device: a tablet bucket on tablets, else the phone one. */
    static AdConfiguration.DeviceBucket getDeviceBucket(Context context, AdConfiguration adConfiguration) {
        if (adConfiguration == null || adConfiguration.getDeviceBuckets() == null) {
            return null;
        }
        // Buckets are matched by "tablet" or "phone" from the isTablet resource; the first match
        // wins.
        String deviceType = context.getResources().getBoolean(R.bool.isTablet) ? "tablet" : "phone";
        for (AdConfiguration.DeviceBucket bucket : adConfiguration.getDeviceBuckets()) {
            if (deviceType.equals(bucket.getDeviceType())) {
                return bucket;
            }
        }
        return null;
    }

    /** The config's sizes of the ad position for this device, or null when it has none. */
    static AdConfiguration.PositionSizes getPositionSizes(Context context, AdConfiguration adConfiguration, String position) {
        AdConfiguration.DeviceBucket bucket = getDeviceBucket(context, adConfiguration);
        if (bucket == null || bucket.getPositionSizes() == null) {
            return null;
        }
        AdConfiguration.PositionSizes sizes = adConfiguration.getPositionSizes(bucket, position);
        // An empty size list counts as not configured, so no slot is requested with zero sizes.
        if (sizes == null || sizes.getSizes() == null || sizes.getSizes().isEmpty()) {
            return null;
        }
        return sizes;
    }

    /** Whether the config gives this device sizes for the ad position. */
    public static boolean isAdConfigured(Context context, AdConfiguration adConfiguration, String position) {
        // True only when the device's bucket has non-empty sizes for the position.
        return getPositionSizes(context, adConfiguration, position) != null;
    }

    /** Whether an ad-free reader is reading: no ad is requested for them. */
    static boolean isAdFree(Context context) {
        // DfpAdRetriever checks this before making any request.
        return SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId());
    }

    /** Branded-content tiles show when the config turns them on, and never to an ad-free reader. */
    public static boolean isBcTileEnabled(Context context) {
        // The config is checked first; the subscription check runs only when tiles are switched
        // on.
        return ApplicationConfiguration.getAppConfig(context).isBcTileEnabled() && !isAdFree(context);
    }

    /** Registers the app with Amazon's publisher ad service (A9 bids), when the app has an id for it. */
    public static void initAmazonAds(String appId, Context context) {
        if (appId == null || appId.isEmpty()) {
            return;
        }
        // Only registers the id; DfpAdRetriever asks for A9 bids only once
        // AdRegistration.isInitialized() is true.
        AdRegistration.getInstance(appId, context.getApplicationContext());
    }

    /** The comScore labels of a video ad: its length in milliseconds. */
    public static HashMap<String, String> getComScoreAdHashmap(double durationInSeconds) {
        HashMap<String, String> metadata = new HashMap<>();
        // Rounded to whole milliseconds: 15.5 s gives "15500" and 0.0004 s gives "0".
        metadata.put("ns_st_cl", String.valueOf(Math.round(durationInSeconds * 1000)));
        return metadata;
    }

    /** The stored advertising id; null before one has been stored. */
    public static String getStoredDeviceTargetingId(Context context) {
        return PreferencesSynchKeeper.getStringPreference(context, DEVICE_TARGETING_ID);
    }

    /**
     * Criteo header bidding, when the config enables it.
     *
     * The Criteo publisher SDK is not in this build (no registry serves it), so this does only the
     * local part: it reads the config and logs which ad units Criteo would bid on. No bid is made.
     */
    public static void initCriteo(Application application, CriteoConfig criteoConfig, AdConfiguration adConfiguration) {
        // A missing config, or one switched off, does nothing, not even the log line.
        if (criteoConfig == null || !criteoConfig.getEnabled()) {
            return;
        }
        Log.d(TAG, "Criteo publisher " + criteoConfig.getPublisherId() + ", ad units "
                + criteoConfig.getAdUnits().keySet() + "; the Criteo SDK is not in this build");
    }
}
