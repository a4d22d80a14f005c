package com.alravik.android.news.features.e_edition

import testing.AppProcessRunner
import android.os.Looper
import android.view.View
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
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection
import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.PermissionStatus
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.BillingServiceStub
import testing.awaitMain
import testing.ReaderStart
import testing.next

@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class)
class EEditionTest {
    @get:Rule
    val reader = ReaderStart()
    private val app get() = reader.app

    /** Clicks the composed node that shows [text], as a tap would. */
    private fun click(view: ComposeView, text: String) {
        // Depth first: the node itself if one of its texts equals the text exactly, otherwise the
        // first match among its children.
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
                ?: node.children.firstNotNullOfOrNull { find(it) }
        // The ComposeView's first child is the composition root; the wait goes on until the node
        // has been composed.
        val root = awaitMain { (view.getChildAt(0) as RootForTest).semanticsOwner.rootSemanticsNode.let { find(it) } }
        // This calls the node's click action directly, so no touch event is dispatched.
        root.config[SemanticsActions.OnClick].action!!()
    }

    /** Signs in on the login page the app opened, as the browser hands back its answer. */
    private fun signInOnTheLoginPage() {
        // A started activity without "gup_url" yields null, so the wait goes on until the login
        // page is started.
        val page = reader.await { shadowOf(app).nextStartedActivity?.getStringExtra("gup_url") }
        // Redirects are not followed, so that the Location header, the answer the browser would
        // hand back, reaches handleCustomTabsPath.
        val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(page).build()).execute()
        assertTrue(SubscriptionManager.handleCustomTabsPath(answer.header("Location")!!))
    }

    @Test
    fun theTabIsBlockedUntilTheReaderBuysAndSignsInThenShowsTheENewspaperAcrossLoginChanges() {
        // the app from its launcher; the reader taps the e-newspaper tab
        val activity = reader.start()
        val fragment = reader.tapTab(activity, R.id.e_edition_tab) as EEditionFragment
        val composeView = fragment.requireView() as ComposeView
        // the view model the app's component gave the screen
        val viewModel = ViewModelProvider(fragment).get(EEditionViewModel::class.java)
        // The expected URL comes from the same use case the screen uses, over the app's config.
        val url = GetEEditionUrlUseCase(AppConfigRepository(app))()

        // an anonymous reader: the blocker, whose footer's links sign in and restore a purchase
        val blocked = awaitMain { viewModel.uiState.value as? EEditionUiState.Blocked }
        assertFalse(blocked.signedIn)
        assertEquals("Sign in or Restore Purchase", blocked.footerText.text.text)
        val footer = EEditionComposablesSpannableFooter11(blocked.footerText.text, OnSignInAction(viewModel), OnRestorePurchaseAction(viewModel))
        // A tap at the offset of "Restore" hits the restore link, which opens the account-lookup
        // page.
        footer(blocked.footerText.text.indexOf("Restore"))
        assertTrue(shadowOf(app).nextStartedActivity.getStringExtra("gup_url")!!.contains("/account-lookup/"))
        // This anonymous cookie is set on the page URL so that the sign-in can be checked to drop
        // it.
        CookieManager.getInstance().setCookie(url, "edition=anonymous")

        // the reader buys on the offer screen; the app opens create-account, where the reader signs in
        click(composeView, "Subscribe")
        val offers = next(app, ActivitySubscriptionSelection::class.java)
        assertEquals("e-edition", offers.intent.getStringExtra("ENTRY_POINT"))
        // With the next purchase succeeding, the subscribe button leads straight on to the login
        // page.
        BillingServiceStub.nextPurchaseSucceeds()
        offers.findViewById<View>(R.id.primary_subscribe_button).performClick()
        signInOnTheLoginPage()

        // access: the tab shows the e-newspaper page with the reader's cookies; the anonymous ones went
        val access = reader.await { (viewModel.uiState.value as? EEditionUiState.Access)?.takeIf { it.webView.isShown } }
        assertEquals(url, shadowOf(access.webView).lastLoadedUrl)
        // The site code appears both in the path and in the campaign parameter.
        assertEquals("https://user.news-site.example/VINELANDNJ-NATIVE/user/enewspaper?utm_source=native&utm_campaign=vinelandnj&utm_medium=enewspaper&bbchoicetoken=bb_html5", url)
        assertEquals(200, OkHttpClient().newCall(Request.Builder().url(url).build()).execute().code())
        assertTrue(CookieManager.getInstance().getCookie(url)!!.contains("gup_lsid=lls-"))
        assertFalse(CookieManager.getInstance().getCookie(url)!!.contains("edition=anonymous"))

        // the login changes again (the reader signs in to another account): the page stays up
        SubscriptionManager.launchLogin(activity)
        signInOnTheLoginPage()
        // Waiting for a new Access state proves the second login was handled; the same web view
        // must still show after a second of idling.
        reader.await { (viewModel.uiState.value as? EEditionUiState.Access)?.takeIf { it !== access } }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(access.webView.isShown)

        // a download the page starts needs the storage permission: denied for good, the dialog offers the settings
        viewModel.permissionUpdated(PermissionStatus.PermanentlyDenied)
        awaitMain { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        OpenSettingsAction(activity, access.updatePermissionStatus)()
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // After the settings are opened, the state's permission status goes back to Undecided.
        awaitMain { (viewModel.uiState.value as? EEditionUiState.Access)?.takeIf { it.externalStoragePermissionStatus == PermissionStatus.Undecided } }
    }
}
