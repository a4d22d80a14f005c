package com.alravik.android.news.features.e_edition

import testing.AppProcessRunner
import android.webkit.CookieManager
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.AppConfigRepository
import com.alravik.android.news.features.e_edition.EEditionViewModel.EEditionUiState
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.PermissionStatus
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.BillingServiceStub
import testing.awaitMain
import testing.launch

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class EEditionTest {
    private val app get() = RuntimeEnvironment.getApplication() as EuclidApp

    /** The next test's app is a new process's: its Firebase apps are set up again. */
    @After
    fun processEnds() = FirebaseApp.clearInstancesForTest()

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
        // the app from its launcher; the reader taps the e-newspaper tab
        val activity = launch()
        val bar = activity.findViewById<BottomNavigationView>(R.id.navigation_bar)
        awaitMain { bar.menu.findItem(R.id.e_edition_tab) }.let { bar.selectedItemId = it.itemId }
        val host = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
        val fragment = awaitMain { host.childFragmentManager.primaryNavigationFragment as? EEditionFragment }
        val composeView = fragment.requireView() as ComposeView
        // the view model the app's component gave the screen
        val viewModel = ViewModelProvider(fragment).get(EEditionViewModel::class.java)
        val url = GetEEditionUrlUseCase(AppConfigRepository(app))()

        // an anonymous reader: the blocker, whose footer's links sign in and restore a purchase
        val blocked = awaitMain { viewModel.uiState.value as? EEditionUiState.Blocked }
        assertFalse(blocked.signedIn)
        assertEquals("Sign in or Restore Purchase", blocked.footerText.text.text)
        click(composeView, "Subscribe")
        assertEquals("e-edition", shadowOf(app).nextStartedActivity.getStringExtra("ENTRY_POINT"))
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
