/*
 * Merges subscription access, the stored key, login state, storage permission and pop-up window
 * requests into one e-edition screen state. Five LiveData sources feed a MediatorLiveData that
 * keeps a ViewModelData snapshot; the snapshot is turned into a flow and collected in
 * viewModelScope, and updateAccess maps each snapshot to Loading, Blocked or Access. The WebView
 * comes from the injected holder together with the callback, so pop-up requests from the page go
 * back into the same merged stream. The sign-in, restore and in-view actions on the blocked screen
 * log an analytics event before any use case runs.
 */
package com.alravik.android.news.features.e_edition

import android.app.Application
import android.os.Message
import android.webkit.WebView
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.alravik.android.configuration.impl.EEditionConfig
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.news.features.e_edition.EEditionComposables.EEditionUiTextModel
import com.alravik.android.subscriptions.LaunchLoginUseCase
import com.alravik.android.subscriptions.LaunchRestorePurchaseUseCase
import com.alravik.android.subscriptions.SubscriptionRepository
import com.alravik.android.utils.PermissionStatus
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EEditionViewModel @Inject constructor(
    application: Application,
    private val subscriptionRepository: SubscriptionRepository,
    private val iAnalyticsService: IAnalyticsService,
    private val launchLoginUseCase: LaunchLoginUseCase,
    private val launchRestorePurchaseUseCase: LaunchRestorePurchaseUseCase,
    private val webViewHolder: ENewspaperWebViewHolder,
    defaultDispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {

    /**
     * Show carries the WebView's new-window Message and a dismiss lambda that posts Gone back into
     * popUpWebViewState.
     */
    sealed class NewWindow {
        object Gone: NewWindow()
        class Show(val message: Message?, val dismiss: ()->Unit): NewWindow()
    }

    private val _uiState = MutableStateFlow<EEditionUiState>(EEditionUiState.Loading)
    val uiState = _uiState.asStateFlow()

    private val externalStoragePermissionStatus = MutableLiveData<PermissionStatus>(PermissionStatus.Granted)
    /**
     * Written by the callback and by dismiss, and observed by the mediator, so every change here
     * yields a fresh uiState.
     */
    internal val popUpWebViewState = MutableLiveData<NewWindow>(NewWindow.Gone)

    interface NewWindowCallback {
        fun newWindow(message: Message?)
    }

    private val callback = object : NewWindowCallback {
        override fun newWindow(message: Message?) {
            // Uses value= so the page's request must arrive on the main thread, while dismiss uses
            // postValue and may be called from any thread.
            popUpWebViewState.value = NewWindow.Show(message) { popUpWebViewState.postValue(NewWindow.Gone) }
        }
    }

    sealed class EEditionUiState {
        object Loading : EEditionUiState()
        data class Blocked(
            val signedIn: Boolean
        ) : EEditionUiState() {
            /**
             * parseColor throws IllegalArgumentException on a malformed colour string, and these
             * values are built anew for each Blocked instance.
             */
            val backgroundGradient: Brush = Brush.linearGradient(
                colors = listOf(
                    Color(android.graphics.Color.parseColor(EEditionConfig.blocker.background.gradientStart)),
                    Color(android.graphics.Color.parseColor(EEditionConfig.blocker.background.gradientEnd))
                )
            )
            val primaryText: EEditionUiTextModel = EEditionUiTextModel(
                EEditionConfig.blocker.primaryMessage.text,
                Color(android.graphics.Color.parseColor(EEditionConfig.blocker.primaryMessage.textColor))
            )
            val secondaryText: EEditionUiTextModel = EEditionUiTextModel(
                EEditionConfig.blocker.secondaryMessage.text,
                Color(android.graphics.Color.parseColor(EEditionConfig.blocker.secondaryMessage.textColor))
            )
            val offerButton: EEditionUiTextModel = EEditionUiTextModel(
                EEditionConfig.blocker.offerButton.text,
                Color(android.graphics.Color.parseColor(EEditionConfig.blocker.offerButton.textColor))
            )
            /**
             * text and spans are getters with no backing field, so reading them here, before their
             * declarations, still works during construction.
             */
            val footerText: EEditionUiTextModel = EEditionUiTextModel(
                createAnnotatedText(
                    spans = spans,
                    text = text,
                    highlightStyle = SpanStyle(
                        textDecoration = TextDecoration.Underline
                    )
                ),
                Color(android.graphics.Color.parseColor(EEditionConfig.blocker.footerMessage.textColor))
            )

            // Drops the "Sign in or " prefix from the footer once the user is signed in.
            private fun createText(): String {
                // For a footer of "Sign in or subscribe" and signedIn true, index is 0 and len is
                // 11, so characters 0 to 10 are removed, leaving "subscribe"; the search ignores
                // case and only the first match is dropped.
                val len = "Sign in or ".length
                with(EEditionConfig.blocker.footerMessage.text) {
                    val index = indexOf("Sign in or ", 0, true)
                    return if (signedIn && index > -1) removeRange(index..<index + len) else this
                }
            }

            /**
             * Returns null when the config has no spans; once signed in it also drops "Sign in"
             * spans, ignoring case, to match the text removed by createText.
             */
            private fun createSpans(): List<EEditionConfig.Span>? {
                return EEditionConfig.blocker.footerMessage.spans?.let {
                    if (signedIn) it.filterNot { span ->
                        span.spanText.equals("Sign in", true)
                    }
                    else it
                }
            }
            val text: String get() = createText()
            val spans: List<EEditionConfig.Span>? get() = createSpans()
        }
        /**
         * updatePermissionStatus writes straight into externalStoragePermissionStatus, which sends
         * a new snapshot through the mediator.
         */
        data class Access(
            val webView: WebView,
            val externalStoragePermissionStatus: PermissionStatus,
            val newWindow: NewWindow,
            val updatePermissionStatus: (PermissionStatus) -> Unit
        ) : EEditionUiState()
    }

    /**
     * Each merged snapshot replaces uiState for as long as viewModelScope lives.
     */
    init {
        viewModelScope.launch {
            setUpDataFlow()
                .flowOn(defaultDispatcher)
                .collect { updateAccess(it) }
        }
    }

    /**
     * postValue lets callers use any thread, though several posts made before the main thread runs
     * keep only the last.
     */
    fun permissionUpdated(permissionStatus: PermissionStatus) = externalStoragePermissionStatus.postValue(permissionStatus)



    internal data class ViewModelData(
        val hasAccess: Boolean?,
        val llsKey: String?,
        val loggedIn: Boolean,
        val externalStoragePermissionStatus: PermissionStatus,
        val newWindow: NewWindow,
    )

    private fun setUpDataFlow() = MediatorLiveData<ViewModelData>().apply {
        // The seed value comes before addSource, so value?.copy always has a snapshot to copy;
        // null hasAccess and llsKey mean not yet known.
        value = ViewModelData(null, null, false, PermissionStatus.Granted, NewWindow.Gone)
        addSource(subscriptionRepository.hasAccess) { hasAccess -> value = value?.copy(hasAccess = hasAccess) }
        addSource(subscriptionRepository.getLlsKey()) { llsKey -> value = value?.copy(llsKey = llsKey)  }
        addSource(subscriptionRepository.loggedIn) { loggedIn -> value = value?.copy(loggedIn = loggedIn) }
        addSource(externalStoragePermissionStatus) { status -> value = value?.copy(externalStoragePermissionStatus = status) }
        addSource(popUpWebViewState) { window -> value = value?.copy(newWindow = window) }
    }.asFlow()

    /**
     * With hasAccess true and llsKey "abc" the result is Access; with llsKey "" it is
     * Blocked(loggedIn); with either still null it is Access while the repository is
     * uninitialized, otherwise Loading.
     */
    internal fun updateAccess(viewModelData: ViewModelData) {
        viewModelData.let { (hasAccess, llsKey, loggedIn, status, newWindow) ->
            val ns = if (hasAccess != null && llsKey != null) {
                if (hasAccess && llsKey.isNotEmpty()) {
                    EEditionUiState.Access(webViewHolder.getWebView(callback), status, newWindow) {
                        // Uses value=, so this must be invoked on the main thread.
                        externalStoragePermissionStatus.value = it
                    }
                } else {
                    EEditionUiState.Blocked(loggedIn)
                }
            } else {
                if (!subscriptionRepository.isInitialized) {
                    EEditionUiState.Access(webViewHolder.getWebView(callback), status, newWindow) {
                        externalStoragePermissionStatus.value = it
                    }
                } else {
                    EEditionUiState.Loading
                }
            }

            // StateFlow skips values equal to the current one, and Blocked compares only signedIn,
            // so a repeated Blocked with the same login state emits nothing.
            _uiState.update { ns }
        }
    }

    /**
     * Only logs that the blocker came into view.
     */
    fun onBlocked() {
        iAnalyticsService.gaScreenAction(getApplication<Application>(), EVENT_IN_VIEW)
    }
    fun onSignIn() {
        iAnalyticsService.gaScreenAction(getApplication<Application>(), EVENT_SIGN_IN)
        // The event is logged before the login flow is launched.
        launchLoginUseCase()
    }
    fun onRestorePurchase() {
        iAnalyticsService.gaScreenAction(getApplication<Application>(), EVENT_RESTORE)
        launchRestorePurchaseUseCase()
    }

    /**
     * The && stops the holder being asked for a WebView unless the screen is already in Access.
     */
    fun canEPaperGoBack() = (_uiState.value is EEditionUiState.Access) && webViewHolder.getWebView(callback).canGoBack()

    /**
     * Event names passed to gaScreenAction by the three blocker actions.
     */
    companion object {
        private const val EVENT_IN_VIEW = "signin_modal_inview"
        private const val EVENT_SIGN_IN = "signin_modal_signin"
        private const val EVENT_RESTORE = "signin_modal_restore"
    }
}
