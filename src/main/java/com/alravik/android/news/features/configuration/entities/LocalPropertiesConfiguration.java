/*
 * Keeps one process-wide cached local properties configuration in static state, which is shared by
 * the remote load path, the lazy getter and the setter. loadLocalPropsConfig fetches the untyped
 * map through ContentRetriever and hands it to ListenerWrapper, which transforms it with
 * LocalPropertiesConfigurationImpl, replaces the cache, raises remoteConfigLoaded and only then
 * notifies the caller's listener. getLocalPropsConfig builds the cache from
 * ContentRetriever.getUntyped, given the same file name and the bundled raw resource, only while
 * the cache is null. After a successful remote load, every later getLocalPropsConfig call returns
 * the remote result.
 */
package com.alravik.android.news.features.configuration.entities;

import android.content.Context;
import android.util.Log;

import com.alravik.android.configuration.ILocalPropertiesConfiguration;
import com.alravik.android.content.CancelableRequest;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.news.R;
import com.alravik.android.news.features.configuration.impl.LocalPropertiesConfigurationImpl;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * <code>LocalPropertiesConfiguration</code> holds the mapping between site codes and local property
 * settings.
 */
public abstract class LocalPropertiesConfiguration implements Serializable, ILocalPropertiesConfiguration {

    /**
     * The same name is given to loadUntyped, to getUntyped and to ListenerWrapper, which deletes
     * that file after a failed parse, so the three paths must agree on it.
     */
    private static String configFilename = "/local_properties_config.js";
    private static final long serialVersionUID = 4459269169850890703L;

    /**
     * Null means nothing has been built yet. A failed transform never assigns this field, so any
     * previous value stays in place.
     */
    private static LocalPropertiesConfiguration localPropsConfig;
    /**
     * Set to true only by ListenerWrapper after a successful transform, and never reset here.
     */
    private static boolean remoteConfigLoaded = false;

    /**
     * Replaces the shared cache directly. Passing null makes the next getLocalPropsConfig call
     * rebuild it.
     */
    public static void setLocalPropsConfig(LocalPropertiesConfiguration config) {
        localPropsConfig = config;
    }

    /**
     * ctx is not used. The caller's listener may be null, because ListenerWrapper checks for null
     * before each callback.
     */
    public static CancelableRequest loadLocalPropsConfig(Context ctx,
                                                         String configUrl,
                                                         ContentRetrievalListener<LocalPropertiesConfiguration> listener) {
        return ContentRetriever.loadUntyped(configUrl,
                                        configFilename,
                                        new ListenerWrapper(listener, configFilename));
    }

    /**
     * Retrieves a (cached) instance of the <code>LocalPropertiesConfig</code>
     * object
     *
     * @return the LocalPropertiesConfig which maps site codes to local properties
     */
    public static LocalPropertiesConfiguration getLocalPropsConfig(Context ctx) {
        // If the transform below throws, the stack trace is printed and null is returned, and the
        // next call tries again.
        if(localPropsConfig == null) {
            Log.d("LocalPropsConfig", "localPropsConfig is null, reloading");
            Map<String, Object> result =
                    ContentRetriever.getUntyped(ctx,
                                            configFilename,
                                            R.raw.local_properties_config);
            try {
                localPropsConfig = new LocalPropertiesConfigurationImpl().transform(result);
            } catch(InvalidEntityException ex) {
                ex.printStackTrace();
            }
        }
        return localPropsConfig;
    }

    public static boolean isRemoteConfigLoaded() {
        return remoteConfigLoaded;
    }

    /**
     * Adapts the untyped map callback to the typed listener and caches the result before the
     * caller sees it.
     */
    private static class ListenerWrapper implements ContentRetrievalListener<Map<String, Object>> {
        ContentRetrievalListener<LocalPropertiesConfiguration> innerListener;
        String filename;

        public ListenerWrapper(ContentRetrievalListener<LocalPropertiesConfiguration> l, String filename) {
            this.innerListener = l;
            this.filename = filename;
        }

        @Override
        public void onResponse(Map<String, Object> result) {
            try {
                // The transform runs before the flag is set, so a parse failure leaves both the
                // cache and remoteConfigLoaded unchanged.
                localPropsConfig = new LocalPropertiesConfigurationImpl().transform(result);
                remoteConfigLoaded = true;
                if(innerListener != null) {
                    innerListener.onResponse(localPropsConfig);
                }
            } catch(InvalidEntityException e) {
                //  the stored content could not be transformed, so delete the file
                if(filename != null) {
                    boolean deleted = new File(filename).delete();
                    if(!deleted) {
                        Log.d("LocalPropertiesConfig", "Failed to delete local file after parse error");
                    }
                }
                if(innerListener != null) {
                    // On a parse failure the caller receives the InvalidEntityException through
                    // onError, not onResponse.
                    innerListener.onError(e);
                }
            }
        }

        @Override
        public void onError(Exception ex) {
            // Load errors are forwarded unchanged and do not touch the cache or the flag.
            if(innerListener != null) {
                innerListener.onError(ex);
            }
        }
    }

}
