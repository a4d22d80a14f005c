package com.alravik.android.ads;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.configuration.entities.CriteoConfig;
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper;

/**
 * Ad helpers: the device's ad targeting id and header bidding set-up.
 */
public class AdUtility {

    private static final String TAG = AdUtility.class.getSimpleName();

    /** The device's advertising id, as last stored in the app's preferences. */
    private static final String DEVICE_TARGETING_ID = "deviceTargetingId";

    private AdUtility() {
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
        if (criteoConfig == null || !criteoConfig.getEnabled()) {
            return;
        }
        Log.d(TAG, "Criteo publisher " + criteoConfig.getPublisherId() + ", ad units "
                + criteoConfig.getAdUnits().keySet() + "; the Criteo SDK is not in this build");
    }
}
