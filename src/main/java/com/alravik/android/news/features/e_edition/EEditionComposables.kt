/*
 * Renders the e-newspaper tab from the view model's ui state flow. Loading shows a centred
 * spinner. Blocked shows the blocker over the state's gradient, with actions that call back into
 * the view model. Access hosts the state's own web view with an optional pop-up window and the
 * storage permission dialog. A pop-up gets a new web view, which is handed to the opening page
 * through the window's message and can enqueue downloads with the system download manager. The
 * dialog reads the permission status from the Access state and reports changes through the state's
 * update callback.
 */
package com.alravik.android.news.features.e_edition

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import com.alravik.android.news.R
import com.alravik.android.news.features.e_edition.EEditionViewModel.EEditionUiState
import com.alravik.android.news.features.e_edition.EEditionViewModel.NewWindow
import com.alravik.android.utils.PermissionManager
import com.alravik.android.utils.PermissionStatus

/**
 * The e-newspaper tab: a spinner while loading, the blocker for readers without access, else the
 * e-newspaper page with its pop-up windows and the storage permission dialog for downloads.
 */
object EEditionComposables {

    /** A text with its colour; plain texts carry no annotations. */
    data class EEditionUiTextModel(val text: AnnotatedString, val color: Color) {
        /**
         * Wraps a plain string, so plain and annotated texts share one model.
         */
        constructor(text: String, color: Color) : this(AnnotatedString(text), color)
    }

    /**
     * DisplayText and SpannableFooter draw in this family, and the FontWeight they use picks the
     * matching font file.
     */
    val unifySans = FontFamily(
        Font(R.font.unify_sans, weight = FontWeight.Normal),
        Font(R.font.unify_sans_bold, weight = FontWeight.Bold),
        Font(R.font.unify_sans_semibold, weight = FontWeight.SemiBold),
    )

    /**
     * Shown for Denied. The permanent text also points to settings, because in that case the
     * confirm button opens settings.
     */
    private const val DENIED_TEXT = "Storage access is needed to download the eNewspaper."
    private const val PERMANENTLY_DENIED_TEXT =
        "Storage access is needed to download the eNewspaper. Allow it in the app's settings."

    @Composable
    fun EEditionScreen(
        viewModel: EEditionViewModel,
        permissionManager: PermissionManager,
        onAcceptOffer: () -> Unit,
    ) {
        // Each new value from the view model's flow recomposes the screen into one of the three
        // branches.
        val state by viewModel.uiState.collectAsState()
        // Binding to a local allows smart casts to each state's fields, which a delegated property
        // does not.
        when (val current = state) {
            is EEditionUiState.Loading -> ProgressIndicator()
            is EEditionUiState.Blocked -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(current.backgroundGradient)
            ) {
                // The blocker's sign-in, restore and blocked actions report back to the view
                // model. Only accepting an offer goes to the caller's callback.
                BlockerContent(
                    onBlocked = OnBlockedAction(viewModel),
                    state = current,
                    onAcceptOffer = onAcceptOffer,
                    onSignIn = OnSignInAction(viewModel),
                    onRestorePurchase = OnRestorePurchaseAction(viewModel),
                )
            }
            is EEditionUiState.Access -> Box(modifier = Modifier.fillMaxSize()) {
                // The holder's one web view moves to the newest screen once; AndroidView runs its factory once, so it stays in its holder across states.
                remember(current.webView) { (current.webView.parent as? ViewGroup)?.removeView(current.webView) }
                // The factory is given the state's own web view, so the page shown is the one that
                // view holds rather than one in a new view.
                AndroidView(factory = WebViewFactory(current.webView), modifier = Modifier.fillMaxSize())
                (current.newWindow as? NewWindow.Show)?.let { WebViewPopUp(it, permissionManager) }
                // Composed on every Access state, but it shows something only for a request or a
                // denial.
                PermissionDialog(current.externalStoragePermissionStatus, permissionManager, current.updatePermissionStatus)
            }
        }
    }

    @Composable
    fun ProgressIndicator() {
        // Fills the tab, so the spinner sits in the middle of the whole screen.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }

    @Composable
    fun DisplayText(
        text: String,
        textColor: Color,
        modifier: Modifier = Modifier,
        textSize: TextUnit,
        fontWeight: FontWeight,
        lineHeight: TextUnit,
    ) {
        // Centred text in the bundled family. Every other style value comes from the caller.
        Text(
            text = text,
            modifier = modifier,
            color = textColor,
            fontSize = textSize,
            fontWeight = fontWeight,
            fontFamily = unifySans,
            lineHeight = lineHeight,
            textAlign = TextAlign.Center,
        )
    }

    @Composable
    fun OffersButton(offerButton: EEditionUiTextModel, onAcceptOffer: () -> Unit) {
        // White, full width and 24 dp below the content above it. The label is drawn from the same
        // model.
        Button(
            onClick = onAcceptOffer,
            modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
        ) {
            OffersButtonText(offerButton)
        }
    }

    /** The footer's "Sign in" and "Restore Purchase" spans start those flows. */
    @Composable
    fun SpannableFooter(footer: EEditionUiTextModel, onSignIn: () -> Unit, onRestorePurchase: () -> Unit) {
        // The handler built here resolves clicks against footer.text's annotations. Spans styled
        // in the annotated text draw over this base style.
        ClickableText(
            text = footer.text,
            modifier = Modifier.padding(top = 16.dp),
            style = TextStyle(color = footer.color, fontSize = 13.sp, fontFamily = unifySans, textAlign = TextAlign.Center),
            onClick = EEditionComposablesSpannableFooter11(footer.text, onSignIn, onRestorePurchase),
        )
    }

    /**
     * A window the page opens: a new web view handed back through the message, shown in a dialog
     * once its page has loaded; a download in it needs the storage permission.
     */
    @Composable
    private fun WebViewPopUp(newWindow: NewWindow.Show, permissionManager: PermissionManager) {
        val context = LocalContext.current
        val dismiss = newWindow.dismiss
        // Keyed on the window, so each new window starts with its page not ready.
        val pageReady = remember(newWindow) { mutableStateOf(false) }
        // Built once per window, so the web view survives recomposition, and a new NewWindow.Show
        // makes a new view.
        val newWebView = remember(newWindow) {
            WebView(context).apply {
                settings.javaScriptEnabled = true
                // The page client shares pageReady with the dialog's content. Both clients get the
                // same dismiss as the dialog.
                webViewClient = EEditionComposablesWebViewPopUpNewWebViewPageClient(dismiss, pageReady)
                webChromeClient = EEditionComposablesWebViewPopUpNewWebViewChromeClient(dismiss)
                // Enqueues the download only when storage write is already granted. Otherwise the
                // permission action runs instead and nothing is enqueued.
                setDownloadListener { url, userAgent, contentDisposition, mimeType, _ ->
                    if (ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        download(context, url, userAgent, contentDisposition, mimeType)
                        EEditionComposablesWebViewPopUpDownloadListener1(dismiss)()
                    } else {
                        EEditionComposablesWebViewPopUpDownloadPermission(permissionManager, dismiss)()
                    }
                }
                (newWindow.message?.obj as? WebView.WebViewTransport)?.webView = this
                // Sent only after the transport holds this web view, so the opener's window loads
                // into it. With no message, nothing is sent.
                newWindow.message?.sendToTarget()
            }
        }
        // Keyed on the web view, so the effect starts once per window and is disposed when that
        // window leaves the composition.
        DisposableEffect(newWebView, effect = EEditionComposablesWebViewPopUp1(dismiss, newWebView))
        // The same dismiss handler serves a tap outside the dialog and the button.
        Dialog(onDismissRequest = EEditionComposablesWebViewPopUp21(dismiss)) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Reads pageReady, which the page client updates, together with the window's web
                // view.
                EEditionComposablesWebViewPopUp3(pageReady, newWebView)()
                TextButton(onClick = EEditionComposablesWebViewPopUp21(dismiss), content = dismissLabel)
            }
        }
    }

    /**
     * Saves to the public Downloads folder under a name guessed from the URL, Content-Disposition
     * and MIME type; for example, a URL ending in /paper.pdf with no disposition gives paper.pdf.
     * The web view's user agent goes with the request, and the notification stays after
     * completion.
     */
    private fun download(context: Context, url: String, userAgent: String, contentDisposition: String, mimeType: String) {
        val fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
        val request = DownloadManager.Request(Uri.parse(url))
            .setMimeType(mimeType)
            .addRequestHeader("User-Agent", userAgent)
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    /**
     * [PermissionStatus.Request] asks for the permission; a denial asks whether to ask again, a
     * permanent one offers the app's settings; either dialog's dismissal resets the status.
     */
    @Composable
    private fun PermissionDialog(
        status: PermissionStatus,
        permissionManager: PermissionManager,
        updatePermissionStatus: (PermissionStatus) -> Unit,
    ) {
        // Needed to open the app's settings on a permanent denial.
        val context = LocalContext.current
        when (status) {
            // Keyed on the status, so the request starts once when the status becomes Request, not
            // on each recomposition.
            PermissionStatus.Request -> LaunchedEffect(status) { permissionManager.requestPermission() }
            PermissionStatus.Denied, PermissionStatus.PermanentlyDenied -> {
                // A permanent denial changes the text, the confirm label and its action together:
                // Settings instead of Allow.
                val permanently = status == PermissionStatus.PermanentlyDenied
                AlertDialog(
                    onDismissRequest = ResetPermissionStatusOnDismissAction(updatePermissionStatus),
                    title = permissionRequiredTitle,
                    text = { EEditionComposablesPermissionDialog3(if (permanently) PERMANENTLY_DENIED_TEXT else DENIED_TEXT)() },
                    confirmButton = {
                        ConfirmButtonContent(
                            confirmButtonOnClick = if (permanently) OpenSettingsAction(context, updatePermissionStatus)
                            else RequestPermissionAction(updatePermissionStatus),
                            confirmButtonText = if (permanently) "Settings" else "Allow",
                        )
                    },
                    dismissButton = { EEditionComposablesPermissionDialog2(ResetPermissionStatusAction(updatePermissionStatus))() },
                )
            }
            else -> Unit
        }
    }
}
