package testing

import android.app.Application
import com.alravik.android.configuration.ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory
import com.alravik.android.configuration.ConfigurationRepository
import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.features.configuration.AppConfigTasks
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.notifications.airshipInitialized
import com.alravik.android.news.features.notifications.airshipInstance
import com.alravik.android.news.features.notifications.airshipIntents
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.SubscriptionStore
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.imaPlayer.HiltWrapper_ImaPlayer_ImaPlayerEntryPoint
import dagger.hilt.android.flags.FragmentGetContextFix
import java.lang.reflect.Proxy
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.test.TestScope
import stubs.BillingServiceStub
import stubs.StubServer

/**
 * An application holding the part of the app's singleton component that the configuration reads:
 * the repository built as the generated component builds it, on a test scope whose delays pass
 * only when a test advances it. Google Play's billing service is its stand-in, BillingServiceStub.
 */
class ConfigTestApp : Application(), GeneratedComponentManager<Any> {
    val dataScope = TestScope()
    val configurationRepository by lazy {
        ConfigurationRepository(this, dataScope, ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory.provideApplicationConfigurationLegacyDataSource())
    }

    private val component = object : ApplicationConfiguration.ApplicationConfigurationEntryPoint, GeneratedComponent,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ImaPlayer_ImaPlayerEntryPoint {
        override fun getConfigurationRepository(): IConfigurationRepository = this@ConfigTestApp.configurationRepository
        // the app's component binds no @DisableFragmentGetContextFix (Hilt fragments' getContext fix stays on)
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        // the video player's analytics: none sent in tests
        override fun provideAnalyticsService(): IAnalyticsService =
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAnalyticsService::class.java)) { _, _, _ -> null } as IAnalyticsService
    }

    override fun onCreate() {
        super.onCreate()
        BillingServiceStub.install(this)
    }

    override fun generatedComponent(): Any = component
}

