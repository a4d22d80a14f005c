package com.alravik.android.news.features.base.view

import testing.AppProcessRunner
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.saved.SavedContent
import com.alravik.android.news.BuildConfig
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.EuclidApp
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.BillingServiceStub
import stubs.StubServer
import testing.awaitMain
import testing.freshStart
import testing.startWithConfig

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class SharedViewsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startWithConfig(app)
    }

    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

    @Test
    fun followButtonFollowsOnClickUnlessItsPreconditionFails() {
        val button = FollowTopicButton(app)
        button.setTopic("schools", "Schools", "topic", false, null)
        assertEquals("Follow", button.text.toString())

        button.performClick()
        assertTrue(FollowedTopicUtil.isTopicFollowed(app, "schools"))
        assertEquals("Following", button.text.toString())
        // and sent to the user platform: its bucket is read first (an anonymous reader's is not written)
        awaitMain { StubServer.requests.find { it.method == "GET" && it.requestUrl!!.encodedPath().endsWith("/user/attributes/") } }

        button.setTopic("schools", "Schools", "topic", false, object : FollowTopicButton.PreConditionClickListener {
            override fun isPreConditionMet() = false
        })
        button.performClick()
        assertTrue(FollowedTopicUtil.isTopicFollowed(app, "schools"))
    }

    @Test
    fun savedIconShowsWhetherItsArticleIsSaved() {
        val icon = SavedArticleIcon(app)
        icon.articleId = "saved-icon-article"
        assertFalse(icon.isSelected)

        SavedContent.putAll(listOf("saved-icon-article"))
        try {
            icon.updateImage()
            assertTrue(icon.isSelected)
        } finally {
            // the saved articles are held for the whole run: later tests start without this one
            SavedContent.getSavedArticles().savedArticlesIds.remove("saved-icon-article")
        }
    }
}
