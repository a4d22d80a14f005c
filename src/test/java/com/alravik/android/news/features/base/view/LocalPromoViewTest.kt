package com.alravik.android.news.features.base.view

import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.alravik.android.content.utils.prefs.PreferencesSynchKeeper
import com.alravik.android.news.R
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.ConfigTestApp
import testing.startWithConfig
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class LocalPromoViewTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    /** An activity whose view components inject LocalPromoView as the app's component does. */
    class HostActivity : ComponentActivity(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(ViewComponentManager.ViewComponentBuilderEntryPoint::class.java, GeneratedComponent::class.java)) { _, _, _ ->
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ViewComponentBuilder::class.java)) { builder, m, _ ->
                if (m.name != "build") builder
                else Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LocalPromoView_GeneratedInjector::class.java, GeneratedComponent::class.java, dagger.hilt.android.components.ViewComponent::class.java)) { _, _, args ->
                    LocalPromoView_MembersInjector.injectConfigurationRepository(args[0] as LocalPromoView,
                        (application as ConfigTestApp).configurationRepository)
                    null
                }
            }
        }
    }

    @Test
    fun thePromoCardAsksToChooseUpToTheLimitAndStaysClosed() {
        startWithConfig(app)
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val promo = LocalPromoView(activity)
        assertTrue(promo.findViewById<TextView>(R.id.txt_local_promo_view_body).text.contains("up to five"))

        val clicked = mutableListOf<String>()
        promo.setLocalPromoViewClickListener(object : LocalPromoView.LocalPromoViewClickListener {
            override fun onCloseButtonClicked(v: View) { clicked += "close" }
            override fun onChoosePublicationsClicked(v: View) { clicked += "choose" }
        })
        promo.findViewById<View>(R.id.choose_publication).performClick()
        promo.findViewById<View>(R.id.close_button).performClick()
        assertEquals(listOf("choose", "close"), clicked)
        assertTrue(PreferencesSynchKeeper.getBooleanPreference(app, "localPromoModuleClosed"))
    }
}
