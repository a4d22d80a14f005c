package testing

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.plugins.HierarchicalConfigurationStrategy.ConfigurationImpl

/**
 * Robolectric as Android starts an app, a new process for each test: the host's part first ([newProcess]: the
 * statics of an earlier test's app gone, the stand-in server up), then the app, created when the test first asks
 * for it (after the test has set what the server serves), with the manifest's content providers (Firebase's
 * init provider, which sets up the default Firebase app) created before the application's onCreate; the JVM's
 * uncaught exception handler (Crashlytics puts its own in front) is the host's again after the test.
 */
class AppProcessRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private var handler: Thread.UncaughtExceptionHandler? = null

    override fun getChildren(): List<FrameworkMethod> = super.getChildren().onEach {
        ((it as RobolectricFrameworkMethod).configuration as ConfigurationImpl).put(LazyLoad::class.java, LazyLoad.ON)
    }

    private fun installProviders(sandbox: Sandbox, on: Boolean) = (sandbox as AndroidSandbox).testEnvironment.let {
        it.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(it, on)
    }

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        handler = Thread.getDefaultUncaughtExceptionHandler()
        installProviders(sandbox, true)
        try {
            super.beforeTest(sandbox, method, bootstrappedMethod)
        } finally {
            installProviders(sandbox, false)
        }
        sandbox.robolectricClassLoader.loadClass("testing.AppStartKt").getMethod("newProcess").invoke(null)
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        super.afterTest(method, bootstrappedMethod)
        Thread.setDefaultUncaughtExceptionHandler(handler)
    }
}
