package testing

import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.news.R
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [freshStart] (with the saved config of [savedConfig], if given), then the app config with its tasks as the app's start runs them, the atoms config
 * in first (as at the start, before the subscriptions look at its features); returns once the
 * subscription manager is up.
 */
fun startWithConfig(app: ConfigTestApp, savedConfig: ((bundled: String) -> String)? = null) {
    freshStart(app)
    // a config saved by an earlier start, the bundled one as [savedConfig] changes it
    savedConfig?.let { edit ->
        val bundled = app.resources.openRawResource(R.raw.dynamic_config).bufferedReader().readText()
        File(app.filesDir, ApplicationConfiguration.getFileName(app)).writeText(edit(bundled))
    }
    val atoms = AtomicBoolean()
    AtomsConfiguration.loadAtomsConfig(app, object : ContentRetrievalListener<Map<String, AtomsModule>> {
        override fun onResponse(data: Map<String, AtomsModule>) = atoms.set(true)
        override fun onError(e: Exception) = throw e
    })
    awaitMain { atoms.get().takeIf { it } }
    ApplicationConfiguration.getAppConfig(app)
    awaitMain { SubscriptionManager.isInitialized().takeIf { it } }
}
