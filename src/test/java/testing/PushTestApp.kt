package testing

import android.app.Application
import com.alravik.android.configuration.ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory
import com.alravik.android.configuration.ConfigurationRepository
import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.euclid_repository.impl.PreferencesRepository
import com.alravik.android.local_storage.PreferencesSynchKeeper
import com.alravik.android.news.features.base.BaseActivity_GeneratedInjector
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import javax.inject.Inject
import kotlinx.coroutines.test.TestScope
import stubs.BillingServiceStub

/**
 * An application whose component gives the app's screens (BaseActivity's) and its configuration
 * what the app's Hilt component would, until the app's own component is in the build: the
 * configuration repository as ConfigTestApp builds it, the preferences repository; other injected
 * interfaces answer defaults.
 */
class PushTestApp : Application(), GeneratedComponentManager<Any> {
    private val configurationRepository by lazy {
        ConfigurationRepository(this, TestScope(), ConfigurationApplicationModule_Companion_ProvideApplicationConfigurationLegacyDataSourceFactory.provideApplicationConfigurationLegacyDataSource())
    }
    private val preferencesRepository by lazy {
        PreferencesRepository(PreferencesSynchKeeper(getSharedPreferences("StringTags.PREFERENCES", 0), getSharedPreferences("FlutterSharedPreferences", 0)))
    }

    private val extras = mapOf(
        GeneratedComponent::class.java to listOf(HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint::class.java,
            FragmentGetContextFix.FragmentGetContextFixEntryPoint::class.java, ApplicationConfiguration.ApplicationConfigurationEntryPoint::class.java),
        ActivityRetainedComponent::class.java to listOf(ActivityComponentManager.ActivityComponentBuilderEntryPoint::class.java,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint::class.java),
        ActivityComponent::class.java to listOf(BaseActivity_GeneratedInjector::class.java,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint::class.java, ViewComponentManager.ViewComponentBuilderEntryPoint::class.java),
    )

    private fun binding(type: Class<*>): Any = if (type == IPreferencesRepository::class.java) preferencesRepository
        else Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> if (m.returnType == java.lang.Boolean.TYPE) false else null }

    private fun component(type: Class<*>): Any = Proxy.newProxyInstance(type.classLoader,
        (setOf(type, GeneratedComponent::class.java) + extras[type].orEmpty()).toTypedArray()) { proxy, m, args ->
        when {
            m.name.startsWith("inject") -> {
                generateSequence(args[0].javaClass as Class<*>) { it.superclass }.flatMap { it.declaredFields.asSequence() }
                    .filter { it.isAnnotationPresent(Inject::class.java) }
                    .forEach { it.isAccessible = true; it.set(args[0], binding(it.type)) }
                null
            }
            m.name == "getConfigurationRepository" -> configurationRepository as IConfigurationRepository
            m.name == "hashCode" -> System.identityHashCode(proxy)
            m.name == "equals" -> proxy === args[0]
            m.name == "toString" -> type.simpleName
            m.returnType == ActivityRetainedLifecycle::class.java -> RetainedLifecycleImpl()
            m.returnType == Set::class.java -> emptySet<Any>()
            m.returnType.isInterface -> component(m.returnType)
            else -> proxy
        }
    }

    private val applicationComponent by lazy { component(GeneratedComponent::class.java) }

    override fun onCreate() {
        super.onCreate()
        BillingServiceStub.install(this)
    }

    override fun generatedComponent(): Any = applicationComponent
}
