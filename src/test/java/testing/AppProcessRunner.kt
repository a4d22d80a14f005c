package testing

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric as Android starts an app: the manifest's content providers (Firebase's init provider, which
 * sets up the default Firebase app) are created before the application's onCreate; the JVM's uncaught
 * exception handler (Crashlytics puts its own in front) is the host's again after the test.
 */
class AppProcessRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private var handler: Thread.UncaughtExceptionHandler? = null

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
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        super.afterTest(method, bootstrappedMethod)
        Thread.setDefaultUncaughtExceptionHandler(handler)
    }
}
