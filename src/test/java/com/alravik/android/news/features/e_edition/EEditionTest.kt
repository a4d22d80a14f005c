package com.alravik.android.news.features.e_edition

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.webkit.CookieManager
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.news.features.configuration.AppConfigRepository
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.e_edition.EEditionViewModel.EEditionUiState
import com.alravik.android.subscriptions.GupUserLegacyRemoteDataSource
import com.alravik.android.subscriptions.LaunchLoginUseCase
import com.alravik.android.subscriptions.LaunchRestorePurchaseUseCase
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.subscriptions.SubscriptionRepository
import com.alravik.android.subscriptions.data.GupUserLegacyLocalDataSource
import com.alravik.android.subscriptions.di.SubscriptionModule
import com.alravik.android.utils.PermissionManager
import com.alravik.android.utils.PermissionStatus
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.BillingServiceStub
import testing.ConfigTestApp
import testing.awaitMain
import testing.freshStart

@RunWith(RobolectricTestRunner::class)
@Config(application = ConfigTestApp::class)
class EEditionTest {
    private val app = RuntimeEnvironment.getApplication() as ConfigTestApp
    private val screens = mutableListOf<String>()
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAnalyticsService::class.java)) { _, method, args ->
        if (method.name == "gaScreenAction") screens += args[1] as String
        null
    } as IAnalyticsService

    /** Clicks the composed node that shows [text], as a tap would. */
    private fun click(view: ComposeView, text: String) {
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
                ?: node.children.firstNotNullOfOrNull { find(it) }
        val root = awaitMain { (view.getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode.let { find(it) } }
        root.config[SemanticsActions.OnClick].action!!()
    }

    /** Signs in on the login page the app opened, as the browser hands back its answer. */
    private fun signInOnTheLoginPage() {
        val page = shadowOf(app).nextStartedActivity.getStringExtra("gup_url")!!
        val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(page).build()).execute()
        assertTrue(SubscriptionManager.handleCustomTabsPath(answer.header("Location")!!))
    }

    @Test
    fun theTabIsBlockedUntilTheReaderHasAccessThenShowsTheENewspaper() {
        freshStart(app)
        ApplicationConfiguration.getAppConfig(app)
        val repository = SubscriptionRepository(GupUserLegacyLocalDataSource(app), GupUserLegacyRemoteDataSource(),
            SubscriptionModule.getLegacySubscriptionDataSource(), app.dataScope)
        val url = GetEEditionUrlUseCase(AppConfigRepository(app))()
        val holder = ENewspaperWebViewHolder(repository, GetEEditionUrlUseCase(AppConfigRepository(app)), app)
        val viewModel = EEditionViewModel(app, repository, analytics, LaunchLoginUseCase(app),
            LaunchRestorePurchaseUseCase(app), holder, Dispatchers.Default)

        // the screen as EEditionFragment hosts it
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        val permissionManager = PermissionManager(WRITE_EXTERNAL_STORAGE, host, activity)
        activity.supportFragmentManager.beginTransaction().add(host, "e_edition").commitNow()
        var offers = 0
        val composeView = ComposeView(activity).apply {
            setContent { EEditionComposables.EEditionScreen(viewModel, permissionManager) { offers++ } }
        }
        activity.setContentView(composeView)

        // an anonymous reader: the blocker, whose footer's links sign in and restore a purchase
        val blocked = awaitMain { viewModel.uiState.value as? EEditionUiState.Blocked }
        assertFalse(blocked.signedIn)
        assertEquals("Sign in or Restore Purchase", blocked.footerText.text.text)
        awaitMain { screens.takeIf { "signin_modal_inview" in it } }
        click(composeView, "Subscribe")
        assertEquals(1, offers)
        val footer = EEditionComposablesSpannableFooter11(blocked.footerText.text, OnSignInAction(viewModel), OnRestorePurchaseAction(viewModel))
        footer(blocked.footerText.text.indexOf("Restore"))
        assertTrue(shadowOf(app).nextStartedActivity.getStringExtra("gup_url")!!.contains("/account-lookup/"))
        footer(0)
        CookieManager.getInstance().setCookie(url, "edition=anonymous")
        signInOnTheLoginPage()
        // signed in without a subscription: the footer no longer offers to sign in
        val signedIn = awaitMain { (viewModel.uiState.value as? EEditionUiState.Blocked)?.takeIf { it.signedIn } }
        assertEquals("Restore Purchase", signedIn.footerText.text.text)
        // the login changed: the page's cookies went
        assertFalse(CookieManager.getInstance().getCookie(url).orEmpty().contains("edition=anonymous"))
        assertEquals(listOf("signin_modal_restore", "signin_modal_signin"), screens.filter { it != "signin_modal_inview" })

        // a purchase gives access: the e-newspaper page with the reader's cookies
        BillingServiceStub.nextPurchaseSucceeds()
        SubscriptionManager.subscribeSingle(activity, "premium_annual")
        val access = awaitMain { viewModel.uiState.value as? EEditionUiState.Access }
        assertEquals(url, shadowOf(access.webView).lastLoadedUrl)
        assertEquals("https://user.news-site.example/VINELANDNJ-NATIVE/user/enewspaper?utm_source=native&utm_campaign=vinelandnj&utm_medium=enewspaper&bbchoicetoken=bb_html5", url)
        assertEquals(200, OkHttpClient().newCall(Request.Builder().url(url).build()).execute().code())
        awaitMain { access.webView.parent }
        assertTrue(CookieManager.getInstance().getCookie(url)!!.contains("gup_lsid=lls-"))

        // a download the page starts needs the storage permission: denied for good, the dialog offers the settings
        viewModel.permissionUpdated(PermissionStatus.PermanentlyDenied)
        awaitMain { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        OpenSettingsAction(activity, access.updatePermissionStatus)()
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        awaitMain { (viewModel.uiState.value as? EEditionUiState.Access)?.takeIf { it.externalStoragePermissionStatus == PermissionStatus.Undecided } }
    }
}
