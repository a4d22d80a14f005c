package com.alravik.android.news.settings

import testing.AppProcessRunner
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import com.alravik.android.ads.ConsentService
import com.alravik.android.ads.ui.ConsentActivity
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.my_topics.MyTopicsPagerFragment
import com.alravik.android.news.features.saved.SavedArticlesFragment
import com.alravik.android.news.features.settings.SettingsView
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection
import com.alravik.android.news.settings.home_selection.ActivityHomeScreenSelection
import com.alravik.android.subscriptions.ActivityGup
import com.alravik.android.subscriptions.SubscriptionManager
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.BillingServiceStub
import testing.ReaderStart

/**
 * Settings as a reader reaches them: the app's start, the saved tab, its settings icon (the settings screen in the
 * shell); each item opens what it names. A tall phone screen, so that the settings' rows are all shown.
 */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class, qualifiers = "h1000dp")
class SettingsScreensTest {
    @get:Rule
    val start = ReaderStart()

    /** The reader taps the row that shows [text] (the row's own click, not its label's). */
    private fun tap(root: View, text: String) {
        var v: View? = start.await { start.viewWithText(root, text) }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    @Test
    fun eachSettingOpensWhatItNames() {
        val site = "https://www.news-site.example"
        val navigation = start.start(
            generalConfig = "\"savedFrontEnabledOnPhone\": true, \"nightModeEnabled\": true, \"followTopicsEnabled\": true, " +
                "\"topicsFrontEnabledOnPhone\": false, \"faqUrl\": \"$site/faq\", " +
                "\"tosUrl\": \"$site/terms\", \"adChoicesUrl\": \"$site/adchoices\"",
            config = "\"onetrust\": {\"enabled\": true}, \"suggestedTopicsConfig\": {\"title\": \"Suggested topics\", \"topics\": []}, " +
                "\"defaultHome\": [{\"name\": \"home\", \"displayName\": \"Home\", \"default\": true}, " +
                "{\"name\": \"crosswords\", \"displayName\": \"Crosswords\"}, {\"name\": \"local\", \"displayName\": \"Local\"}]")
        val app = start.app
        start.tapTab(navigation, R.id.saved_articles_tab)

        // the saved screen's settings icon opens the settings screen in the shell; each visit below taps from its top list
        fun settings(): SettingsView {
            val before = start.shownScreen(navigation)
            shadowOf(navigation).clickMenuItem(R.id.settings_icon)
            return start.await { start.shownScreen(navigation)?.takeIf { it !== before }?.view as? SettingsView }
        }
        fun opened(vararg rows: String): Intent {
            val screen = settings()
            rows.forEach { tap(screen, it) }
            return start.await { shadowOf(app).nextStartedActivity }
        }
        fun <T : Activity> shows(type: Class<T>, intent: Intent): T {
            assertEquals(type.name, intent.component?.className)
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        try {
            // screens of their own, each with the page or the entry point it is given
            shows(ActivityDownloadAllArticles::class.java, opened("General", "Download all articles"))
            shows(FeedbackActivity::class.java, opened("Help", "Feedback"))
            shows(ActivitySubscriptionSupport::class.java, opened("Account", "Subscription support"))
            for ((rows, url) in listOf(listOf("Help", "FAQ") to "$site/faq", listOf("Legal", "Terms of service") to "$site/terms",
                    listOf("Legal", "Ad choices") to "$site/adchoices")) {
                val intent = opened(*rows.toTypedArray())
                val page = shows(if (rows[0] == "Help") FaqActivity::class.java else ActivityLawyerese::class.java, intent)
                assertEquals(url, shadowOf(page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl)
            }
            assertEquals("settings", shows(ActivitySubscriptionSelection::class.java, opened("Account", "Subscribe")).intent.getStringExtra("ENTRY_POINT"))
            assertEquals("adfree", shows(ActivitySubscriptionSelection::class.java, opened("Account", "Go ad-free")).intent.getStringExtra("ENTRY_POINT"))
            val email = opened("Help", "Contact support by email").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SENDTO, email.action)
            assertTrue(email.data.toString().startsWith("mailto:"))

            // clear cache asks first
            val general = settings()
            tap(general, "General")
            tap(general, "Clear cache")
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            assertEquals("Cache cleared", start.await { ShadowToast.getTextOfLatestToast() })

            // home screen: the config's options that the navigation has (no crosswords module), its default checked; a pick is stored
            val home = shows(ActivityHomeScreenSelection::class.java, opened("General", "Home screen"))
            val group = home.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RadioGroup
            assertEquals(listOf("Home", "Local"), (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text.toString() })
            assertTrue((group.getChildAt(0) as RadioButton).isChecked)
            (group.getChildAt(1) as RadioButton).performClick()
            assertEquals("local", home.preferences.defaultHomeScreen)

            // privacy consent: the reader turns targeting off and saves
            val consent = shows(ConsentActivity::class.java, opened("Legal", "Do not sell my personal information"))
            (consent.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1).let { (it as CheckBox).isChecked = false }
            consent.findViewById<View>(R.id.consent_save).performClick()
            assertEquals(Activity.RESULT_OK, shadowOf(consent).resultCode)
            assertEquals(ConsentService.DENIED, ConsentService.authorizationStatus(app, ConsentService.KRUX_ID))

            // sign in opens the login page; signed in and subscribed, the account has the profile and manage subscription
            val login = shows(ActivityGup::class.java, opened("Account", "Sign in")).intent.getStringExtra("gup_url")!!
            val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(login).build()).execute()
            assertTrue(SubscriptionManager.handleCustomTabsPath(answer.header("Location")!!))
            start.await { SubscriptionManager.isLoggedIn(app).takeIf { it } }
            BillingServiceStub.nextPurchaseSucceeds()
            SubscriptionManager.subscribeSingle(navigation, "premium_annual")
            start.await { SubscriptionManager.hasAccess(app).takeIf { it } }
            val profile = shows(ActivityProfile::class.java, opened("Account", "Profile"))
            assertTrue(start.viewWithText(profile.window.decorView, "reader@news-site.example") != null)
            val manage = opened("Account", "Manage subscription")
            assertEquals(Intent.ACTION_VIEW, manage.action)
            assertEquals("https://play.google.com/store/account/subscriptions", manage.dataString)

            // saved articles and my topics open their tabs in the shell
            tap(settings(), "Saved articles")
            assertTrue(start.await { start.shownScreen(navigation) as? SavedArticlesFragment }.view != null)
            tap(settings(), "My topics")
            start.await { start.shownScreen(navigation) as? MyTopicsPagerFragment }

            // night mode is stored, and the shell is drawn again in its theme
            tap(settings(), "Night mode")
            assertTrue(home.preferences.isNightModeEnabled)
        } finally {
            ConsentService.isOneTrustEnabled = false
        }
    }
}
