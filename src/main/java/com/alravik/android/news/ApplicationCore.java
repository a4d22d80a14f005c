/*
 * Sets up the app process at startup: consent, then analytics and tracking SDKs gated on that
 * consent, networking, a Flutter engine group, Firebase, push, and activity lifecycle callbacks.
 * onCreate does all of this only in the main process and in a fixed order; ConsentService is set
 * up first because the checks that follow depend on it. A consent status counts as allowed
 * whenever it is not DENIED. Each resume and pause goes through the registered callbacks, which
 * forward them to Adjust only after the app configuration has loaded. The install referrer is read
 * once and recorded in preferences, and the user tracking utility is created on first request.
 */
package com.alravik.android.news;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.ComScoreSidecarKt;
import com.alravik.android.ads.ConsentService;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.euclid_repository.tracking.SessionTracker;
import com.alravik.android.euclid_repository.tracking.usertracking.UserTrackingUtility;
import com.alravik.android.euclid_repository.tracking.usertracking.UserTrackingUtilityImpl;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.TaboolaUtils;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.deeplinks.DeepLinkUtilities;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.receiver.PushIntentReceiver;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.krux.androidsdk.aggregator.KruxConsentCallback;
import com.krux.androidsdk.aggregator.KruxEventAggregator;
import com.krux.androidsdk.aggregator.KruxSegments;
import com.mparticle.MParticle;
import com.mparticle.MParticleOptions;
import com.urbanairship.Autopilot;

import dagger.hilt.android.EarlyEntryPoint;

import io.flutter.embedding.engine.FlutterEngineGroup;

import java.util.List;

public class ApplicationCore extends Application {

    /**
     * Set to false on every onCreate in the main process and otherwise changed only through its
     * setter.
     */
    protected boolean localyticsConfigured;
    /**
     * Assigned in onCreate, so it stays null in any process other than the main one, where
     * onCreate returns early.
     */
    public FlutterEngineGroup engines;
    /**
     * Created on the first getUserTrackingUtility call.
     */
    private UserTrackingUtility userTrackingUtility;

    @EarlyEntryPoint
    interface ApplicationEarlyEntryPoint {
    }

    public ApplicationCore() {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only initialize in the main process
        if (!getCurrentProcessName().equals(getPackageName())) return;

        // Give the main process its own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android requires separate WebView data directories when WebView is used in more than
            // one process; this call needs API 28 and must come before any WebView use in this
            // process.
            WebView.setDataDirectorySuffix("_mainproc");
        }

        // Must run before the authorizationStatus checks below, which read consent state from this
        // service.
        ConsentService.init(getApplicationContext(), getString(R.string.onetrust_app_id));

        /* if mParticle is enabled AND we have consent! */
        if (ConsentService.authorizationStatus(getApplicationContext(), ConsentService.MPARTICLE) != ConsentService.DENIED
                && PreferencesManager.getMParticleEnabled(this)) {
            String mParticleKey = getString(R.string.mparticle_prod_key);
            String mParticleSecret = getString(R.string.mparticle_prod_secret);

            // A stored true selects Production and false selects Development; the same key and
            // secret are used in both cases.
            MParticle.Environment mParticleEnv = PreferencesManager.getMParticleInProduction(this)? MParticle.Environment.Production : MParticle.Environment.Development;

            MParticle.start(MParticleOptions.builder(this)
                    .credentials(mParticleKey, mParticleSecret)
                    .environment(mParticleEnv)
                    .build());
        }

        // Any status other than DENIED, including one not yet decided, turns Adjust on; otherwise
        // the SDK is explicitly disabled, not merely left uninitialized.
        if (ConsentService.authorizationStatus(getApplicationContext(), ConsentService.ADJUST_ID) != ConsentService.DENIED) {
            AnalyticsUtility.initAdjust(getApplicationContext());
        } else {
            Adjust.setEnabled(false);
        }

        AdUtility.initDeviceTargetingId(this);

        // One group per process; engines created from it can share resources.
        engines = new FlutterEngineGroup(this);

        // Sets up networking before the sidecar and analytics setup that follow; it is protected,
        // so subclasses can replace it.
        initializeContentRetrievers();

        EuclidAppSidecarKt.initialize(this);

        // The app's visible label is passed as the application name.
        ComScoreSidecarKt.init(this,
                getString(R.string.comscore_customer_id),
                getString(R.string.comscore_publisher_secret),
            getApplicationName(getApplicationContext()));

        localyticsConfigured = false;

        String kruxId = getResources().getString(R.string.krux_config_id);
        // Krux starts only when the configured id is non-empty and consent is not denied; an empty
        // resource string skips it entirely.
        if (kruxId != null && !kruxId.equals("") && ConsentService.authorizationStatus(getApplicationContext(), ConsentService.KRUX_ID) != ConsentService.DENIED) {
            // Segment results are only logged.
            KruxSegments kruxSegments = new KruxSegments() {
                @Override
                public void getSegments(String segments) {
                    Log.d("krux", "getSegments: $segments");
                }
            };

            // Every consent callback only logs its own name; the error text it receives is not
            // used.
            KruxConsentCallback kruxConsentCallback = new KruxConsentCallback() {
                @Override
                public void handleConsentGetResponse(String error) {
                    Log.d("KruxConsent", "handleConsentGetResponse: ");
                }

                @Override
                public void handleConsentGetError(String error) {
                    Log.d("KruxConsent", "handleConsentGetError: ");
                }

                @Override
                public void handleConsentSetResponse(String error) {
                    Log.d("KruxConsent", "handleConsentSetResponse: ");
                }

                @Override
                public void handleConsentSetError(String error) {
                    Log.d("KruxConsent", "handleConsentSetError: ");
                }

                @Override
                public void handleConsumerRemoveResponse(String error) {
                    Log.d("KruxConsent", "handleConsumerRemoveResponse: ");
                }

                @Override
                public void handleConsumerRemoveError(String error) {
                    Log.d("KruxConsent", "handleConsumerRemoveError: ");
                }

                @Override
                public void handleConsumerPortabilityResponse(String error) {
                    Log.d("KruxConsent", "handleConsumerPortabilityResponse: ");
                }

                @Override
                public void handleConsumerPortabilityError(String error) {
                    Log.d("KruxConsent", "handleConsumerPortabilityError: ");
                }
            };
            KruxEventAggregator.initialize(getApplicationContext(), kruxId, kruxSegments, false, kruxConsentCallback);
        }

        SessionTracker.initialize(this);
        // Each URL the navigation module checks is answered by DeepLinkUtilities.canDisplayUrl,
        // with this application as context.
        Navigation.setNavModuleUrlChecker(url -> DeepLinkUtilities.canDisplayUrl(ApplicationCore.this, url));

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Firebase is configured here by hand, and only on non-Amazon builds. The sender id
        // depends on a stored flag: true picks gcmSender, and false picks gcm_defaultSenderId.
        if (!Utils.isAmazonBuild()) {
            FirebaseOptions options = new FirebaseOptions.Builder()
                    .setProjectId(getString(R.string.project_id))
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .setGcmSenderId(getString(
                            PreferencesManager.getIsUrbanAirshipInProduction(this) ?
                                    R.string.gcmSender : R.string.gcm_defaultSenderId
                    ))
                    .build();
            // Passing a name creates a named FirebaseApp instead of the default instance, so code
            // that needs it must look it up by the firebase_app name.
            FirebaseApp.initializeApp(this, options, getString(R.string.firebase_app));
        }

        Autopilot.automaticTakeOff(this);
        // Registered last, so Adjust forwarding starts only after all setup above has run.
        registerActivityLifecycleCallbacks(new AppActivityLifecycleCallbacks());

    }

    /**
     * Reads the label the package manager shows for this app and returns it as a string.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(applicationInfo).toString();
    }

    /**
     * NewsContent is initialized before the user-agent version and Retrofit are set, and the promo
     * patterns are registered last.
     */
    protected void initializeContentRetrievers() {
        NewsContent.init();

        ContentRetriever.setUserAgentVersion(getString(R.string.app_user_agent_version,
                BuildConfig.VERSION_NAME));
        ContentRetriever.initRetrofit(getApplicationContext());

        // If read as a regular expression, the third entry matches a path segment of "20", one
        // digit 0–2, then five more digits, such as "/20112345/".
        NewsContent.setPromoUrlPatterns(new String[]{
                "/in-depth/", // path for news
                "/storytelling/", // path for news
                "/20[0-2][0-9]{5}/" // path for crimes
        });

    }

    public boolean isLocalyticsConfigured() {
        return localyticsConfigured;
    }

    public void setLocalyticsConfigured(boolean localyticsConfigured) {
        this.localyticsConfigured = localyticsConfigured;
    }

    /**
     * Does nothing once the preference records that the referrer was sent; otherwise it connects,
     * and InstallReferrerListener handles the result.
     */
    public static void initInstallReferrer(Context appContext) {
        boolean sentReferrerInfo = PreferencesManager.hasSentReferrerInfo(appContext);
        if (!sentReferrerInfo) {
            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(appContext).build();
            referrerClient.startConnection(new InstallReferrerListener(appContext, referrerClient));
        }
    }

    /**
     * Protected so subclasses can supply their own push receiver class.
     */
    protected Class<? extends BroadcastReceiver> getIntentReceiver() {
        return PushIntentReceiver.class;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can be loaded during setup.
        MultiDex.install(this);
    }

    /**
     * Holds the client so the referrer can be read once the connection reports OK.
     */
    static class InstallReferrerListener implements InstallReferrerStateListener {

        private InstallReferrerClient referrerClient;
        private Context appContext;

        InstallReferrerListener(Context appContext, InstallReferrerClient referrerClient) {
            this.appContext = appContext;
            this.referrerClient = referrerClient;
        }

        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    try {
                        // The sent flag is stored before the read, so if getInstallReferrer throws
                        // a RemoteException the flag stays true and initInstallReferrer will not
                        // connect again.
                        PreferencesManager.referrerInfoSent(appContext, true);

                        ReferrerDetails response = referrerClient.getInstallReferrer();
                        String referrerUrl = response.getInstallReferrer();
                        PreferencesManager.setInstallReferrer(appContext, referrerUrl);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                // These codes store nothing and leave the sent flag false, so a later
                // initInstallReferrer call tries again.
                case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                    break;
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    break;
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    break;
            }
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {

        }
    }

    /**
     * Only resume and pause do any work; the other callbacks are empty.
     */
    static class AppActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {

            // Adjust sees the resume only when the configuration has loaded and enables it.
            if (isAdjustEnabled(activity.getApplicationContext())) {
                Adjust.onResume();
            }
            // Runs on every resume, whether or not Adjust is enabled.
            TaboolaUtils.setLastActivePair(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (isAdjustEnabled(activity.getApplicationContext())) {
                Adjust.onPause();
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {

        }

        /**
         * The && short-circuits, so getAppConfig is called only after isConfigLoaded returns true;
         * before the configuration loads, this always returns false.
         */
        private Boolean isAdjustEnabled(Context context) {
            return ApplicationConfiguration.isConfigLoaded() && ApplicationConfiguration.getAppConfig(context).isAdjustEnabled(context);
        }
    }

    public UserTrackingUtility getUserTrackingUtility() {
        if (userTrackingUtility == null) {
            userTrackingUtility = new UserTrackingUtilityImpl();
        }
        return userTrackingUtility;
    }

    /**
     * penaltyLog only logs violations and never crashes the app. Unsafe intent launch detection is
     * added only on API 31 and above, where the builder supports it.
     */
    private void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder()
                .detectActivityLeaks()
                .detectFileUriExposure()
                .detectLeakedClosableObjects()
                .detectLeakedRegistrationObjects()
                .detectLeakedSqlLiteObjects()
                .penaltyLog();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.detectUnsafeIntentLaunch();
        }
        StrictMode.setVmPolicy(builder.build());
    }

    /*
    Returns the name of the process running this code, "" if it is not listed,
    or the package name if the running processes cannot be read.
     */
    public String getCurrentProcessName() {
        // Finds this process by matching its pid against each running process entry; the first
        // match gives the name.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;
        if (manager != null) {
            runningAppProcesses = manager.getRunningAppProcesses();
        }
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        } else {
            // onCreate treats this fallback as the main process and continues setup, while the ""
            // returned below never equals the package name, so setup is skipped.
            return getPackageName();
        }
        return "";
    }


}
