package com.alravik.android.news.features.front.modules

import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.configuration.entities.PersonalizeModuleType
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.initContentApiService
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.R
import com.alravik.android.news.features.base.PersonalizeContentAdapter
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.view.PersonalizeContentView
import com.alravik.android.news.features.configuration.impl.PersonalizeModuleConfig
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer
import testing.ConfigTestApp
import testing.awaitMain
import testing.startWithConfig

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class PersonalizeModuleTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp

    @Test
    fun recAisRecommendationsFillTheCarouselAndACardOpensItsStory() {
        startWithConfig(app)
        RealmDb.initializeRealmInstance(app)
        initContentApiService(app, "https://%1\$scontent-api.content-host.example/assets?", "stub-key", "vinelandnj")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val config = PersonalizeModuleConfig(PersonalizeModuleType.RECOMMENDED_FOR_YOU, "Recommended for you", null, true, "recai",
            null, null, null, Content.ContentType.TEXT, false, 5, null, null, false)

        val module = PersonalizeModule(activity, config, setOf("1001"), false, navModuleName = "home")
        val view = PersonalizeContentView(activity)
        module.setView(view, object : SectionNewsListFragment.SectionNewsListClickListener {
            override fun onViewAllClicked(navModule: NavModule) {}
            override fun onCaughtUpViewClicked() {}
            override fun onViewAllTopicsClicked() {}
            override fun onManageTopicsClicked() {}
            override fun onDayGalleryClicked(content: Content, position: Int) {}
            override fun onContentClicked(content: Content, view: View?, position: Int) {}
            override fun onSaveClicked(content: Content, view: View?) {}
            override fun onShareClicked(content: Content, view: View?) {}
            override fun onLongClicked(content: Content, view: View?, position: Int) {}
        })

        // RecAI's picks for the anonymous reader, less the story the front already shows
        val adapter = awaitMain { view.findViewById<RecyclerView>(R.id.content_rv).adapter as PersonalizeContentAdapter? }
        assertEquals(2, adapter.itemCount)
        val request = StubServer.requests.single { it.path!!.startsWith("/recai/v1/front/") }
        // the reader's anonymous id (a UUID) as RecAI's visitor
        assertTrue(request.path!!.matches(Regex("/recai/v1/front/vinelandnj/1\\?visitorId=[0-9a-f-]{36}&pageSize=5")))

        // a card opens its story, tracked under the module's tag and the card's place
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        holder.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityStandaloneNews::class.java.name, opened.component!!.className)
        assertTrue(opened.getStringExtra(ActivityStandaloneNews.EXTRA_ASSET_ID) in setOf("1005", "1007"))
        assertEquals("module|recai|[1]", opened.getStringExtra(ActivityStandaloneNews.EXTRA_ANALYTICS_TAG))
    }
}
