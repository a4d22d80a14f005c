package com.alravik.android.news.features.configuration;

import android.content.Context;

import com.alravik.android.configuration.IApplicationConfiguration;
import com.alravik.android.configuration.impl.AtomsModule;
import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.nav.entities.Navigation;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.targeting.TargetingConfiguration;
import com.alravik.android.news.features.base.utils.UrlProducer;
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration;
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration;
import com.alravik.android.utils.MultiLoader;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <code>ConfigLoader</code> loads the application's configuration files together through
 * {@link MultiLoader}.  The app config and atoms config are always included; the {@link Builder}
 * can add the local properties, nav and targeting configs.
 *
 * <p>
 * Example usage
 *
 * <code>
 *     <pre>
 *     ConfigLoader conf = new ConfigLoader
 *          .Builder(context)
 *          .withLocalPropsConfig()
 *          .withNavConfig()
 *          .build();
 *     </pre>
 * </code>
 * </p>
 */
public class ConfigLoader extends MultiLoader {

    protected ConfigLoader(Builder builder) {
        super(builder);
    }

    /**
     * A <code>FeedRetriever</code> that retrieves the nav config.  Results are transformed into an
     * instance of {@link Navigation}.
     */
    public static class NavConfigRetriever extends MultiLoader.FeedRetriever<Navigation> {
        public NavConfigRetriever(Context context) {
            super(context);
        }

        @Override
        public CancelableRequest load() {
            // Loads the nav config from the bundled raw resource R.raw.nav_config, reporting back
            // to this retriever.
            return NewsContent.loadNav(appContext, this, R.raw.nav_config);
        }

        @Override
        public void get() {
            // Reads the navigation synchronously from the same raw resource, so a result is still
            // there when the load fails.
            this.data = NewsContent.getNavigation(appContext, R.raw.nav_config, null);
        }

        /**
         * On load failure the retriever falls back to the synchronous read and hands back whatever
         * it stored in data, which may be null.
         */
        @Override
        public Navigation failureRecovery() {
            get();
            return data;
        }

        @Override
        public void onError(Exception ex) {
            super.onError(ex);
        }

        @Override
        public boolean isActive() {
            return true;
        }
    }

    /**
     * A <code>FeedRetriever</code> that retrieves the local properties config - the mappings of site
     * codes to local properties info.  Results are transformed into an instance
     * of {@link LocalPropertiesConfiguration}.
     */
    public static class LocalPropertiesConfigRetriever extends MultiLoader.FeedRetriever<LocalPropertiesConfiguration> {
        private String url;

        public LocalPropertiesConfigRetriever(Context context) {
            super(context);
            // The URL is fixed once at construction, so a later change to what UrlProducer returns
            // has no effect on this retriever.
            url = UrlProducer.produceLocalPropsConfigUrl(context.getApplicationContext());
        }

        @Override
        public CancelableRequest load() {
            return LocalPropertiesConfiguration.loadLocalPropsConfig(appContext, url, this);
        }

        @Override
        public void get() {
            data = LocalPropertiesConfiguration.getLocalPropsConfig(appContext);
        }

        @Override
        protected LocalPropertiesConfiguration failureRecovery() {
            get();
            return data;
        }

        /**
         * The response arriving here has already been stored by the loader, so the cached instance
         * is read back and forwarded in its place.
         */
        @Override
        public void onResponse(LocalPropertiesConfiguration response) {
            //  pass on the cached configuration rather than the raw response
            super.onResponse(LocalPropertiesConfiguration.getLocalPropsConfig(appContext));
        }

        @Override
        public boolean isActive() {
            return true;
        }
    }

    /**
     * A <code>FeedRetriever</code> that retrieves the application config.  Results are transformed
     * into an instance of {@link IApplicationConfiguration}.
     */
    public static class AppConfigRetriever extends MultiLoader.FeedRetriever<IApplicationConfiguration> {
        private String url;

        public AppConfigRetriever(Context context) {
            super(context);
            // The URL is resolved once from the application context and reused for every load by
            // this retriever.
            url = UrlProducer.produceDynamicConfigUrl(context.getApplicationContext());
        }

        @Override
        public CancelableRequest load() {
            return ApplicationConfiguration.loadAppConfig(appContext, url, this);
        }

        @Override
        public void get() {
            data = ApplicationConfiguration.getAppConfig(appContext);
        }

        @Override
        protected IApplicationConfiguration failureRecovery() {
            get();
            return data;
        }

        /**
         * The cached configuration is forwarded in place of the response argument, so listeners
         * receive the instance that getAppConfig returns.
         */
        @Override
        public void onResponse(IApplicationConfiguration response) {
            //  pass on the cached configuration rather than the raw response
            super.onResponse(ApplicationConfiguration.getAppConfig(appContext));
        }

        @Override
        public boolean isActive() {
            return true;
        }
    }

    /**
     * A <code>FeedRetriever</code> that retrieves the targeting configuration file.
     * Results are transformed into an instance of {@link TargetingConfiguration}.
     */
    public static class TargetingConfigRetriever extends MultiLoader.FeedRetriever<TargetingConfiguration> {
        private String url;

        public TargetingConfigRetriever(Context context) {
            super(context);
            // Passing null as the override makes UrlProducer build the default targeting config
            // URL.
            url = UrlProducer.produceTargetingConfigUrl(context.getApplicationContext(), null);
        }

        /**
         * Lets a caller point the targeting config at a different URL, which goes to UrlProducer
         * in place of the default.
         */
        public TargetingConfigRetriever(Context context, String overrideUrl) {
            super(context);
            url = UrlProducer.produceTargetingConfigUrl(context.getApplicationContext(), overrideUrl);
        }

        @Override
        public CancelableRequest load() {
            return TargetingConfiguration.loadTargetingConfig(appContext, url, this);
        }

        @Override
        public void get() {
            data = TargetingConfiguration.getTargetingConfig(appContext);
        }

        @Override
        protected TargetingConfiguration failureRecovery() {
            get();
            return data;
        }

        @Override
        public boolean isActive() {
            return true;
        }
    }

    /**
     * A <code>FeedRetriever</code> that retrieves the atom config through {@link AtomsConfiguration}.
     * Results are a map of {@link AtomsModule} instances.
     */
    public static class AtomsConfigRetriever extends MultiLoader.FeedRetriever<Map<String, AtomsModule>> {
        public AtomsConfigRetriever(Context context) {
            super(context);
        }

        /**
         * The atoms load reports back through this retriever as its listener, but no request
         * handle is returned, so this load cannot be cancelled.
         */
        @Override
        public CancelableRequest load() {
            AtomsConfiguration.INSTANCE.loadAtomsConfig(appContext, this);
            return null;
        }

        @Override
        public void get() {
            this.data = AtomsConfiguration.INSTANCE.getAtomsConfig(appContext);
        }

        @Override
        protected Map<String, AtomsModule> failureRecovery() {
            get();
            return data;
        }

        @Override
        public boolean isActive() {
            return true;
        }
    }


    /**
     * The app config and atoms retrievers are always added in the constructor; the with methods
     * add more feeds to the same set.
     */
    public static class Builder extends MultiLoader.Builder {
        /**
         * A HashSet, so the retrievers have no fixed order, and the same one is only ever held
         * once.
         */
        private Set<FeedRetriever<?>> secondaryFeeds = new HashSet<>();
        protected Context appContext;

        public Builder(Context context) {
            super();
            // Only the application context is kept, so the builder and its retrievers do not hold
            // on to an Activity.
            appContext = context.getApplicationContext();
            secondaryFeeds.add(new AppConfigRetriever(appContext));
            secondaryFeeds.add(new AtomsConfigRetriever(appContext));
            // The set is handed over by reference here, so feeds added later by the with methods
            // still end up in it.
            withOptionalFeeds(secondaryFeeds);
        }

        public ConfigLoader.Builder withLocalPropsConfig() {
            secondaryFeeds.add(new LocalPropertiesConfigRetriever(appContext));
            return this;
        }

        public ConfigLoader.Builder withNavConfig() {
            secondaryFeeds.add(new NavConfigRetriever(appContext));
            return this;
        }

        public ConfigLoader.Builder withTargetingConfig() {
            secondaryFeeds.add(new TargetingConfigRetriever(appContext));
            return this;
        }

        /**
         * The timeout is passed on unchanged as the full timeout for the whole set of feeds.
         */
        public ConfigLoader.Builder withTimeout(int timeout) {
            super.withFullTimeout(timeout);
            return this;
        }

        @Override
        public ConfigLoader build() {
            return  new ConfigLoader(this);
        }
    }
}
