package com.alravik.android.ads;

import android.content.Context;

/**
 * The reader's privacy consent per consent group. Consent is managed only when the config turns
 * OneTrust on; otherwise nothing is denied. The statuses are those OneTrust records: 1 given,
 * 0 denied, -1 not yet asked.
 */
public final class ConsentService {
    public static final int DENIED = 0;
    public static final int NOT_COLLECTED = -1;

    /** Consent groups: performance (Adjust), functional (recommendations), targeting (Krux) and advertising tools (sale of data). */
    public static final String ADJUST_ID = "C0002";
    public static final String RECOMMENDATION_AI = "C0003";
    public static final String KRUX_ID = "C0004";
    /** mParticle's group: performance, as Adjust's. */
    public static final String MPARTICLE = "C0002";
    public static final String ADVERTISING_TOOLS = "SPD_BG";

    /**
     * One preferences file holds every group's status, keyed by group id.
     */
    private static final String CONSENT_PREFERENCES = "ConsentService";

    /** Set from the app config's onetrust settings. */
    public static boolean isOneTrustEnabled = false;

    /** The OneTrust app id the consent screens are set up with (the app's start sets it). */
    private static String oneTrustAppId;

    private ConsentService() {
    }

    /** At the app's start, before any status is read: the OneTrust app id of the consent screens. */
    public static void init(Context context, String appId) {
        oneTrustAppId = appId;
    }

    /** The targeting group's value in a page's consent cookie: "0" when the reader denied it, else "1". */
    public static String getTargetingCookieValue(Context context) {
        // Only an explicit denial yields "0".
        return authorizationStatus(context, KRUX_ID) == DENIED ? "0" : "1";
    }

    public static int authorizationStatus(Context context, String groupId) {
        if (!isOneTrustEnabled) {
            // With OneTrust off, every group reads as given (1).
            return 1;
        }
        // A group never stored reads as NOT_COLLECTED, which every check here treats as allowed.
        return context.getSharedPreferences(CONSENT_PREFERENCES, Context.MODE_PRIVATE).getInt(groupId, NOT_COLLECTED);
    }

    /**
     * The IAB US privacy string sent with ad requests: version 1, notice given, and whether the
     * reader opted out of the sale of data (targeting consent denied), e.g. "1YN-".
     */
    public static String getPrivacyString(Context context) {
        boolean optedOut = authorizationStatus(context, KRUX_ID) == DENIED;
        // Denied gives "1YY-"; given or not yet asked gives "1YN-".
        return "1Y" + (optedOut ? "Y" : "N") + "-";
    }

    /** Whether the group is allowed (given, or not asked) as its status says. */
    public static boolean authorizationStatusForGroupId(Context context, String groupId) {
        return authorizationStatus(context, groupId) != DENIED;
    }

    /** Stores the reader's choice for the group (from the consent screen). */
    public static void setAuthorizationStatus(Context context, String groupId, boolean allowed) {
        // Only 1 or 0 is ever stored; apply() writes to disk in the background, but later reads
        // see the value at once.
        context.getSharedPreferences(CONSENT_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt(groupId, allowed ? 1 : DENIED).apply();
    }
}
