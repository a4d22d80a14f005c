package com.alravik.android.news.features.base.view

import android.widget.TextView
import androidx.activity.ComponentActivity
import com.alravik.android.configuration.entities.LocalProperty
import com.alravik.android.news.R
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.manage_publications.data.PublicationLegacyLocalDataSource
import com.alravik.android.news.features.manage_publications.data.PublicationRepository
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsLimitUseCase
import com.alravik.android.news.features.manage_publications.domain.GetLocalPublicationsUseCase
import com.alravik.android.news.features.manage_publications.domain.GetSelectedLocalPublicationUseCase
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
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
class LocalFrontRibbonTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    /** An activity whose view components inject LocalFrontRibbon as the app's component does. */
    class HostActivity : ComponentActivity(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(ViewComponentManager.ViewComponentBuilderEntryPoint::class.java, GeneratedComponent::class.java)) { _, _, _ ->
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ViewComponentBuilder::class.java)) { builder, m, _ ->
                if (m.name != "build") builder
                else Proxy.newProxyInstance(javaClass.classLoader,
                    arrayOf(LocalFrontRibbon_GeneratedInjector::class.java, GeneratedComponent::class.java, ViewComponent::class.java)) { _, _, args ->
                    val ribbon = args[0] as LocalFrontRibbon
                    val repository = PublicationRepository(PublicationLegacyLocalDataSource(this))
                    val limit = GetLocalPublicationsLimitUseCase((application as ConfigTestApp).configurationRepository)
                    val publications = GetLocalPublicationsUseCase(repository, limit)
                    LocalFrontRibbon_MembersInjector.injectPublicationRepository(ribbon, repository)
                    LocalFrontRibbon_MembersInjector.injectPublicationsUseCase(ribbon, publications)
                    LocalFrontRibbon_MembersInjector.injectPublicationsLimitUseCase(ribbon, limit)
                    LocalFrontRibbon_MembersInjector.injectSelectedLocalPublicationUseCase(ribbon, GetSelectedLocalPublicationUseCase(repository, publications))
                    null
                }
            }
        }
    }

    @Test
    fun theRibbonShowsTheChosenPublicationsAndChangesTheSelection() {
        startWithConfig(app)
        PreferencesManager.setSelectedPublicationsList(app, listOf("vinelandnj", "cherryhillnj"))
        PreferencesManager.setPublicationsSelectedSiteCode(app, "cherryhillnj")
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)

        val ribbon = LocalFrontRibbon(activity)
        ribbon.updateTabs()
        val tabs = ribbon.findViewById<TabLayout>(R.id.sticky_header_tab_layout)
        assertEquals(listOf("The Daily Journal", "Courier-Post"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
        assertEquals(1, tabs.selectedTabPosition)

        val selected = mutableListOf<String>()
        ribbon.setClickListener(object : LocalFrontRibbon.ClickListener {
            override fun onLocationSelected(site: LocalProperty) { selected += site.siteCode }
            override fun onChangePublicationClicked() {}
        })
        tabs.getTabAt(0)!!.select()
        assertEquals(listOf("vinelandnj"), selected)
        assertEquals("vinelandnj", PreferencesManager.getPublicationSelectedSiteCode(app))
    }
}
