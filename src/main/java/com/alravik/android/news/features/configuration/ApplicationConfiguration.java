package com.alravik.android.news.features.configuration;

import android.content.Context;
import android.util.Log;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.UrlProducer;
import com.alravik.android.utils.MultiLoader;

import dagger.hilt.EntryPoint;
import dagger.hilt.EntryPoints;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * Holds the app configuration for the whole process in static state; instances are produced by
 * ApplicationConfigurationImpl.transform.
 */
public abstract class ApplicationConfiguration implements Serializable, IApplicationConfiguration {
    /**
     * Bound the timeout value for loading remote app config.
     */
    private static final int MS_TO_WAIT_FOR_CONFIG = 5 * 1000;

    protected static final String TOS_URL_ID        = "tos";
    protected static final String PRIVACY_URL_ID    = "privacy";
    protected static final String FAQ_URL_ID        = "faq";
    protected static final String CA_PRIVACY_URL_ID = "caprivacy";
    protected static final String AD_CHOICES_URL_ID = "ad_choices";

    private static final long serialVersionUID = 4449269169850890703L;
    private static ApplicationConfiguration appConfig;
    /**
     * Set to true to make the next getAppConfig(Context) skip the saved file and read the bundled
     * config. It is reset once the config is set.
     */
    public static Boolean isAppUpdate = false;

    private static boolean rawConfigLoaded, remoteConfigLoaded;
    private static IConfigurationRepository configurationRepository;

    @SuppressWarnings("WeakerAccess")
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    public interface ApplicationConfigurationEntryPoint {
        IConfigurationRepository getConfigurationRepository();
    }

    /**
     * Sets the configuration to return for this session.
     */
    public static void setAppConfig(final Context ctx, ApplicationConfiguration config) {
        // The blocking repository write completes before the tasks run, so they see the new
        // config. The update flag is read before being cleared, so the tasks learn whether this
        // came from an update.
        rawConfigLoaded = true;
        appConfig = config;
        getConfigurationRepository(ctx)
                .setAppConfigBlocking(config);
        final boolean isUpdate = isAppUpdate;

        isAppUpdate = false;
        AppConfigTasks.runTasks(ctx, appConfig, isUpdate);
    }

    /**
     * Loads the application configuration data.
     *
     * @param ctx App context, will be saved for future use
     * @param url The URL to load config data from
     * @param callback Callback to be invoked once config is finished loading or fails to load
     * @return The load request cancelable
     */
    public static CancelableRequest loadAppConfig(final Context ctx, final String url, final
    ContentRetrievalListener<IApplicationConfiguration> callback) {
        // The filename gives the path where the downloaded config is saved once it passed its check.
        final String filename = getFileName(ctx);

        return ContentRetriever.loadUntyped(url, null, new ListenerWrapper(ctx, callback, filename));
    }

    public static boolean isConfigLoaded() {
        return appConfig != null;
    }

    /**
     * Returns ApplicationConfiguration if it is available, else a new default instance. It does
     * not set the static appConfig.
     *
     * @return ApplicationConfigruation if available, else an instance of {@link
     * ApplicationConfigurationImpl}
     */
    public static ApplicationConfiguration getAppConfig() {
        // The fallback default is not stored, so each call made before loading returns a new
        // instance.
        return appConfig == null ? new ApplicationConfigurationImpl() : appConfig;
    }

    public static ApplicationConfiguration getAppConfig(final Context ctx) {
        // Loads synchronously from the cached file, falling back to the bundled
        // R.raw.dynamic_config; during an app update the cache is skipped.
        if (appConfig == null || isAppUpdate) {
            Log.d("ApplicationConfig", "appConfig is null, reloading");
            String filename = getFileName(ctx);
            if (isAppUpdate) {
                filename = null;
            }
            final Map<String, Object> rawConfig = ContentRetriever.getUntyped(ctx, filename, R.raw.dynamic_config);

            try {
                final ApplicationConfigurationImpl config = new ApplicationConfigurationImpl().transform(rawConfig);
                setAppConfig(ctx, config);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // If the cached file fails to parse, it is deleted and the load is retried once,
                // so the retry can use the bundled config. If that also fails, appConfig may still
                // be null.
                if (filename != null) {
                    final File filesDirectory = new File(ctx.getFilesDir(), filename);
                    if (filesDirectory.exists() && filesDirectory.canRead()) {
                        if (!filesDirectory.delete()) {
                            Log.d("ContentRetriever", "Failed to delete local file after parse error");
                        }
                    }
                    final Map<String, Object> localRawConfig = ContentRetriever.getUntyped(ctx, filename, R.raw.dynamic_config);

                    try {
                        ApplicationConfigurationImpl config = new ApplicationConfigurationImpl().transform(localRawConfig);
                        setAppConfig(ctx, config);
                    } catch (InvalidEntityException e) {
                        e.printStackTrace();
                    }
                }
            }

            isAppUpdate = false;
        }
        return appConfig;
    }

    /**
     * Shortcut for getting the Ad Config
     *
     * @return The ad configuration object
     */
    public static AdConfiguration getAdConfig(Context ctx) {
        return getAppConfig( ctx ).getAdConfiguration();
    }

    /**
     * @return true if the remote application config file has been loaded, false otherwise Note: If true is
     * returned, it will be the new remote application config file.
     */
    public static boolean isRemoteConfigLoaded() {
        return remoteConfigLoaded;
    }

    /**
     * @return true if the remote application config file has been loaded, false otherwise. Note: If
     * false is returned, it is actually attempting to load the remote application config
     * file.
     */
    public static boolean ensureRemoteConfigLoaded(Context applicationContext) {
        return ensureRemoteConfigLoaded(applicationContext, false, null);
    }

    /**
     * @param forceReload - if true forces config reload
     * @return true if the remote application config file has been loaded, false otherwise. Note: If
     * false is returned, it is actually attempting to load the remote application config
     * file.
     */
    public static boolean ensureRemoteConfigLoaded(
            Context applicationContext,
            boolean forceReload,
            final MultiLoader.MultiLoaderListener listener
    ) {
        if (!isRemoteConfigLoaded() || forceReload) {
            NewsContent.setNavConfigUrl(UrlProducer.produceNavigationConfigUrl(applicationContext.getApplicationContext()));
            // Reloads the config through ConfigLoader with a 10 s timeout (twice
            // MS_TO_WAIT_FOR_CONFIG). Returning false means a load has started, not that it
            // failed.
            new ConfigLoader.Builder(applicationContext.getApplicationContext())
                    .withLocalPropsConfig()
                    .withNavConfig()
                    .withTargetingConfig()
                    .withTimeout(MS_TO_WAIT_FOR_CONFIG * 2)
                    .build()
                    .load(listener);
            return false;
        }
        return true;
    }

    /**
     * Synchronized so that concurrent first calls look up the Hilt entry point only once.
     */
    private synchronized static IConfigurationRepository getConfigurationRepository( Context context ) {
        if ( configurationRepository == null ) {
            ApplicationConfigurationEntryPoint entryPoint = EntryPoints.get(
                    context.getApplicationContext(),
                    ApplicationConfigurationEntryPoint.class );

            configurationRepository = entryPoint.getConfigurationRepository();
        }

        return configurationRepository;
    }

    private static class ListenerWrapper implements ContentRetrievalListener<Map<String, Object>> {
        Context appContext;
        ContentRetrievalListener<IApplicationConfiguration> listener;
        String filename;

        public ListenerWrapper(Context ctx, ContentRetrievalListener<IApplicationConfiguration>
                callback, final String filename) {
            appContext = ctx.getApplicationContext();
            listener = callback;
            this.filename = filename;
        }

        @Override
        public void onResponse(Map<String, Object> response) {
            try {
                final ApplicationConfigurationImpl config = new
                        ApplicationConfigurationImpl().transform(response);
                setAppConfig(appContext, config);
                ContentRetriever.saveUntyped(appContext, filename, response);
                // Set only after a successful parse and setAppConfig, so isRemoteConfigLoaded
                // never reports a config that failed to parse.
                remoteConfigLoaded = true;

                if (listener != null) {
                    listener.onResponse(config);
                }
            } catch (InvalidEntityException e) {
                if (filename != null) {
                    // The path is used as given, not resolved under getFilesDir(), unlike the
                    // delete in getAppConfig.
                    final File configFile = new File(filename);
                    if (!configFile.delete()) {
                        Log.d("ApplicationConfig", "Failed to delete local file after parse error");
                    }
                }

                if (listener != null) {
                    listener.onError(e);
                }
            }
        }

        @Override
        public void onError(Exception error) {
            if (listener != null) {
                listener.onError(error);
            }
        }
    }

    public static String getFileName(final Context ctx) {
        // Always the same path; ctx is not used.
        return "/appconfig.js";
    }
}
