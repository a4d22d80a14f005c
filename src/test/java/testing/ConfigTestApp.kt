package testing

import android.app.Application
import com.alravik.android.configuration.ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory
import com.alravik.android.configuration.ConfigurationRepository
import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.test.TestScope

/**
 * An application holding the part of the app's singleton component that the configuration reads:
 * the repository built as the generated component builds it, on a test scope whose delays pass
 * only when a test advances it.
 */
class ConfigTestApp : Application(), GeneratedComponentManager<Any> {
    val dataScope = TestScope()
    val configurationRepository by lazy {
        ConfigurationRepository(this, dataScope, ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory.provideApplicationConfigurationLegacyDataSource())
    }

    private val component = object : ApplicationConfiguration.ApplicationConfigurationEntryPoint, GeneratedComponent {
        override fun getConfigurationRepository(): IConfigurationRepository = this@ConfigTestApp.configurationRepository
    }

    override fun generatedComponent(): Any = component
}
