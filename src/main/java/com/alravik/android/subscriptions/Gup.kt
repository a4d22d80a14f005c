/*
 * Drives login and user-data retrieval against the user platform service. A single companion
 * object holds the base URLs, the session keys and the current listener, and sends every request
 * through GupContent. initialize must run first: it stores the URLs, requests user data and, when
 * custom tabs are enabled and a browser supports them, prepares the login URL suffixes and a
 * warmed-up ChromeCustomTab. Login, account creation and activation open that tab, or use
 * ActivityGup when there is no tab. Paths returning from the tab go through handleCustomTabsPath,
 * which stores the keys, notifies the listener and counts the outstanding user requests so
 * onSuccess can release the listener after the last response.
 */
package com.alravik.android.subscriptions

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.util.Log
import androidx.browser.customtabs.CustomTabsCallback
import com.android.billingclient.api.Purchase
import com.alravik.android.content.gup.entities.GupBucketRequest
import com.alravik.android.content.gup.entities.GupBucketResponse
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.content.gup.impl.GupStatus
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.alravik_user_platform.GupContent
import com.alravik.android.alravik_user_platform.GupContentKt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val GUP_USER_DATA_URL_SUFFIX = "user/"

/**
 * handleCustomTabsPath checks these markers in this order, and the first one the incoming path
 * contains picks the branch in handleDeepLinkPath.
 */
internal val TAB_MESSAGES = arrayOf("login-success/", "login-cancel/", "login-authenticated/")
private const val TAB_SUCCESS_CALLBACK = "login-success/"
private const val TAB_CANCEL_CALLBACK = "login-cancel/"
private const val TAB_AUTHENTICATED_CALLBACK = "login-authenticated/"

/**
 * These are query parameter names; buildUrl and handleDeepLinkPath write the same strings as
 * literals.
 */
const val PARAM_KEY_GUP_CONTINUE_URL = "continue-url"
const val PARAM_KEY_GUP_ANONYMOUS_ID = "anonymous-id"
const val PARAM_KEY_GUP_AD_ID = "ad-id"
const val PARAM_KEY_GUP_SESSION_KEY = "session-key"
const val PARAM_KEY_GUP_LONG_LIVED_SESSION_KEY = "lls-key"

/**
 * After the default browser, these Chrome channels are preferred in the order stable, beta, dev,
 * local.
 */
const val STABLE_PACKAGE = "com.android.chrome"
const val BETA_PACKAGE = "com.chrome.beta"
const val DEV_PACKAGE = "com.chrome.dev"
const val LOCAL_PACKAGE = "com.google.android.apps.chrome"

/**
 * Returns the package that should host custom tabs, or null. If exactly one package supports them,
 * that package wins. Otherwise the default browser wins if it supports them, then the Chrome
 * channels in order. If several other packages support tabs but none of these is among them, the
 * result is still null.
 */
fun getCustomTabsPackage(context: Context): String? {

    var packageToUse: String? = null

    val pm = context.packageManager

    // Get default VIEW intent handler
    val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
    // A generic web URL resolves to the default browser.
    val defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0)
    val defaultViewHandlerPackageName = defaultViewHandlerInfo?.activityInfo?.packageName // may be null if there is no default handler

    val resolvedActivityList = pm.queryIntentActivities(activityIntent, 0)
    val packagesSupportingCustomTabs = ArrayList<String>()

    for (info in resolvedActivityList) {
        val serviceIntent = Intent()
        serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
        serviceIntent.setPackage(info.activityInfo.packageName)
        // A package counts only if it exposes a service for the custom tabs connection action.
        if (pm.resolveService(serviceIntent, 0) != null) {
            packagesSupportingCustomTabs.add(info.activityInfo.packageName)
        }
    }

    // Give priority to the default handler. Else, prefer stable version of chrome
    packageToUse = if (packagesSupportingCustomTabs.isNotEmpty()) {
        if (packagesSupportingCustomTabs.size == 1) {
            packagesSupportingCustomTabs[0]
        } else if (!defaultViewHandlerPackageName.isNullOrBlank() && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)) {
            defaultViewHandlerPackageName
        } else if (packagesSupportingCustomTabs.contains(STABLE_PACKAGE)) {
            STABLE_PACKAGE
        } else if (packagesSupportingCustomTabs.contains(BETA_PACKAGE)) {
            BETA_PACKAGE
        } else if (packagesSupportingCustomTabs.contains(DEV_PACKAGE)) {
            DEV_PACKAGE
        } else if (packagesSupportingCustomTabs.contains(LOCAL_PACKAGE)) {
            LOCAL_PACKAGE
        } else {
            null
        }
    } else {
        null
    }

    return packageToUse
}

/**
 * The class has no instance state; everything lives in the companion, so the process shares one
 * login session.
 */
class Gup {
	/**
	 * As a CustomTabsCallback it receives the tab's navigation events. As a GupListener it
	 * receives the user responses started after login and forwards them to listener.
	 */
	companion object : CustomTabsCallback(), GupListener {
		/**
		 * Assigned at the end of initialize; validatePurchaseCoroutine throws if it runs before
		 * that.
		 */
		private lateinit var gupContentKt: GupContentKt
		private var anonymousId: String? = null
		private var longLivedSessionKey: String? = null
		/**
		 * Filled only from the keys returned in the login-authenticated path.
		 */
		private var sessionKey: String? = null
		/**
		 * An empty userBaseUrl means initialize has not run, and most request methods then do
		 * nothing.
		 */
		private var loginBaseUrl = ""
		private var userBaseUrl = ""
		private var defaultUAID = ""
		/**
		 * These suffixes stay empty unless a custom tab was set up, so getLoginUrl returns null
		 * until then.
		 */
		private var loginUrlSuffix = ""
		private var createAccountUrlSuffix = ""
		private var activateUrlSuffix = ""
		/**
		 * When set, buildUrl adds this value as ad-id to every URL it builds.
		 */
		var deviceTargetingId: String? = null
		private var uaidFeature: Map<String, String>? = null
		private var localPublications: List<String>? = null
		/**
		 * When this is null, the launch methods run the flow in ActivityGup instead.
		 */
		private var tab: ChromeCustomTab? = null
		/**
		 * Each launch call replaces this listener; it is cleared on cancel, on error, and after
		 * the last counted success.
		 */
		private var listener: GupListener? = null
		/**
		 * Stays true from a successful login until the counted user responses arrive, so hiding
		 * the tab during that time does not count as a cancel.
		 */
		private var retrievingUser = false
		private var requestCount = 0
		private val mainScope = MainScope()

		/**
		 * For example, with userBaseUrl "base/", no uaid and defaultUAID "X", this gives
		 * "base/X/".
		 */
		fun getUserBaseUrl(uaid: String? = null) = "${userBaseUrl}${uaid ?: defaultUAID}/"

		internal fun initialize(context: Context, customTabsEnabled: Boolean, useAndroidAppUrls: Boolean, loginBaseUrl: String, userBaseUrl: String, defaultUAID: String,
					   uaidFeature: Map<String, String>? = null, localPublications: List<String>? = null,
					   customScheme: String?, llsKey: String?, anonymousId: String?, gupContentKt: GupContentKt,
					   saveUser: ((user: GupUser, json: String, featureName: String?) -> Unit)) {
			this.loginBaseUrl = loginBaseUrl
			this.userBaseUrl = userBaseUrl
			this.defaultUAID = defaultUAID
			this.localPublications = localPublications
			this.uaidFeature = uaidFeature

			Log.d("AdID", "Gup.initialize()")
			// Uses the keys passed in, because the stored gupContentKt and longLivedSessionKey are
			// assigned only at the end of this method.
			requestUserData(llsKey, anonymousId, uaidFeature, localPublications, saveUser)

			// If no package is found, tab and the suffixes keep whatever values they already had.
			if (customTabsEnabled && customScheme != null) {
				getCustomTabsPackage(context)?.let { customTabsPackage ->
					val baseUrlScheme = if (useAndroidAppUrls) {
						"android-app://${context.applicationContext.packageName}/$customScheme/"
					}
					else {
						"$customScheme://"
					}
					loginUrlSuffix = "authenticate/?authenticated-url=${baseUrlScheme}login-authenticated/&success-url=${baseUrlScheme}login-success/&cancel-url=${baseUrlScheme}login-cancel/"
					createAccountUrlSuffix = "authenticate/?requested-state=create-account&authenticated-url=${baseUrlScheme}login-authenticated/&success-url=${baseUrlScheme}login-success/&cancel-url=${baseUrlScheme}login-cancel/"
					activateUrlSuffix = "account-lookup/?authenticated-url=${baseUrlScheme}login-authenticated/&success-url=${baseUrlScheme}login-success/&cancel-url=${baseUrlScheme}login-cancel/"
					// This companion is the tab's callback. warmup and mayLaunch prepare the
					// browser before the first show.
					tab = ChromeCustomTab(context, customTabsPackage, loginBaseUrl, this).apply {
						warmup()
						mayLaunch()
					}
				}
			}
			else {
				tab = null
			}

			this.gupContentKt = gupContentKt
			this.longLivedSessionKey = llsKey
		}

		fun getLoginUrl(longLivedSessionKey: String?, anonymousId: String?, qsps: String? = null) =
			if (loginUrlSuffix.isEmpty()) {
				null
			}
			else {
				buildLoginUrl(loginUrlSuffix, longLivedSessionKey, anonymousId, qsps)
			}

		/**
		 * The listener is stored before the tab opens so that the deep-link callbacks can reach
		 * it.
		 */
		fun launchLogin(context: Context, longLivedSessionKey: String?, sessionKey: String?, anonymousId: String?, gupListener: GupListener?, qsps: String? = null) {
			this.listener = gupListener
			tab?.show(buildLoginUrl(loginUrlSuffix, longLivedSessionKey, anonymousId, qsps)) ?: run { ActivityGup.launchLogin(context, gupListener, longLivedSessionKey, sessionKey, anonymousId, qsps) }
		}

		fun launchCreateAccount(context: Context, gupListener: GupListener, anonymousId: String?, qsps: String? = null) {
			this.listener = gupListener
			tab?.show(buildLoginUrl(createAccountUrlSuffix, null, anonymousId, qsps)) ?: run { ActivityGup.launchCreateAccount(context, gupListener, anonymousId, qsps) }
		}

		fun launchActivateAccess(context: Context, gupListener: GupListener, anonymousId: String?, qsps: String? = null) {
			this.listener = gupListener
			tab?.show(buildLoginUrl(activateUrlSuffix, null, anonymousId, qsps)) ?: run { ActivityGup.launchActivate(context, gupListener, qsps) }
		}

		/**
		 * After logging out, fetches the default-UAID user again with no keys; the response comes
		 * back to this companion, which forwards it to listener and decrements requestCount.
		 */
		fun gupLogout() {
            GupContent.gupLogout2(getUserBaseUrl())
            requestUserData(null, null, null,this)
		}

		/**
		 * Maps each publication's native UAID to the publication name; if two publications share a
		 * UAID, the later one wins.
		 */
		fun uaidPublicationMap(localPublications: List<String>?) =
			localPublications?.associate {
				getNativeUaid(it) to it
			} ?: mapOf()

		/**
		 * Publications are added after the features, so a publication overrides a feature with the
		 * same UAID. For example, features {A: "puzzle"} plus a publication p whose UAID is A
		 * gives {A: p}.
		 */
		fun mergeFeaturesAndPublications(uaidFeature: Map<String, String>?, localPublications: List<String>?) =
			(uaidFeature?.toMutableMap() ?: mutableMapOf<String, String>()).apply {
				putAll(uaidPublicationMap(localPublications))
			}

		/**
		 * Fills in the stored long-lived key and anonymousId.
		 */
		fun requestUserData(uaidFeatureMap: Map<String, String>? = null, localPublications: List<String>, saveUser: ((user: GupUser, json: String, featureName: String?) -> Unit), failed: (String?) -> Unit = {}) {
			requestUserData(longLivedSessionKey, anonymousId, uaidFeatureMap, localPublications, saveUser, failed)
		}

		/**
		 * Sends one request for the default UAID, whose handler has no feature name or failure
		 * callback, then one request per merged feature or publication UAID. Each response goes to
		 * saveUser.
		 */
		fun requestUserData(longLivedSessionKey: String?, anonymousId: String?, uaidFeature: Map<String, String>? = null, localPublications: List<String>? = null, saveUser: ((user: GupUser, json: String, featureName: String?) -> Unit), failed: (String?) -> Unit = {}) {
			// This prints only whether the URL is set, not the URL itself.
			print("Gup user url: ${userBaseUrl.isNotEmpty()}")
			if (userBaseUrl.isNotEmpty()) {
				// Request user data with the default UAID
				GupUserHandler(saveUser).let { handler ->
					val url = buildUrl(getUserBaseUrl(), "user/", longLivedSessionKey, anonymousId)
					// Query parameters carry the session key and are left out of the output
					print("Gup user url: ${url.substringBefore('?')}")
					GupContent.requestUserDataRaw(url, handler)
				}

				// Request user data for each additional UAID, keyed to its feature or publication name. The UAID code is case-sensitive.
				mergeFeaturesAndPublications(uaidFeature, localPublications).forEach { (uaid, featureName) ->
					GupUserHandler(saveUser, featureName, failed).let { handler ->
						getUserBaseUrl(uaid).let {
							val userUrl = buildUrl(it, "user/", longLivedSessionKey, anonymousId)
							print("Gup user url: ${userUrl.substringBefore('?')}")
							GupContent.requestUserDataRaw(userUrl, handler)
						}
					}
				}
			}
		}

		/**
		 * Returns the number of requests sent: one for the default UAID plus one per merged entry,
		 * or 0 when userBaseUrl is empty. For example, two features and one publication with a
		 * different UAID give 4. The local count shadows the field, and handleDeepLinkPath assigns
		 * the result to the field.
		 */
		fun requestUserData(longLivedSessionKey: String?, anonymousId: String?, listener: GupListener): Int {
			var requestCount = 0
			if (userBaseUrl.isNotEmpty()) {
				// Request user data with default publication code, default to defaultUAID if one is not provided
				requestCount++

				GupUserListener(listener).let {
					GupContent.requestUserDataRaw(buildUrl(getUserBaseUrl(), "user/", longLivedSessionKey, anonymousId), it)
				}

				mergeFeaturesAndPublications(uaidFeature, localPublications).forEach { (uaid, featureName) ->
					// Only the "puzzle" feature hands its request URL to the listener
					val url = buildUrl(getUserBaseUrl(uaid), "user/", longLivedSessionKey, anonymousId)
					// The puzzle listener gets its own URL so that it can re-request once if the
					// user comes back without licenses.
					GupUserListener(listener, featureName, if (featureName == "puzzle") url else null).let {
						requestCount++
						GupContent.requestUserDataRaw(url, it)
					}
				}
			}

			return requestCount
		}

		fun requestUserData(longLivedSessionKey: String?, anonymousId: String?, featureName: String? = null, listener: GupListener) {
			// Finds the first UAID whose feature value equals featureName. For example, {"U1":
			// "puzzle"} with "puzzle" gives U1. An unknown or null name leaves uaid null, which
			// means the default UAID.
			val uaid = featureName?.takeIf { uaidFeature?.containsValue(it) == true }?.let { key ->
				uaidFeature?.keys?.firstOrNull { uaidFeature?.get(it) == featureName }
			}

			if (userBaseUrl.isNotEmpty()) {
				GupUserListener(listener, featureName).let {
					GupContent.requestUserDataRaw(buildUrl(getUserBaseUrl(uaid), "user/", longLivedSessionKey, anonymousId), it)
				}
			}
		}

		fun buildLoginUrl(suffix: String, llSessionKey: String?, anonymousId: String?, qsps: String? = null) = buildUrl(loginBaseUrl, suffix, llSessionKey, anonymousId, qsps)

		/**
		 * Each key is appended through Uri.Builder only when it is non-null, while qsps is added
		 * as raw text after "&". For example, base "base/", suffix "user/", key "k", no other
		 * values and qsps "a=1" give "base/user/?lls-key=k&a=1".
		 */
		private fun buildUrl(baseUrl: String, suffix: String, llSessionKey: String?, anonymousId: String? = null, qsps: String? = null) =
			(Uri.parse(baseUrl + suffix).buildUpon().apply {
				llSessionKey?.let { appendQueryParameter("lls-key", it) }
				anonymousId?.let { appendQueryParameter("anonymous-id", anonymousId) }
				deviceTargetingId?.let { appendQueryParameter("ad-id", it) }
			}.build().toString() + (qsps?.let { "&$it" } ?: ""))

		/**
		 * Every user response reaching this companion decrements the count, including responses
		 * from requests started outside the login flow.
		 */
		override fun onSuccess(user: GupUser, jsonUser: String, featureName: String?) {
			listener?.onSuccess(user, jsonUser, featureName)
			// Pre-decrement compares the count after it drops: with requestCount 3, the listener
			// is kept through two successes and cleared on the third, so the count set by the
			// login flow matches the successes it waits for.
			if (--requestCount <= 0) {
				listener = null
				retrievingUser = false
			}
		}

		override fun onAuthenticated(llSessionKey: String?, sessionKey: String?) {
			listener?.onAuthenticated(llSessionKey, sessionKey)
		}

		/**
		 * Cancel and error clear listener at once, so responses that arrive later are not
		 * forwarded.
		 */
		override fun onCancel() {
			listener?.onCancel()
			listener = null
		}

		override fun onError(failOpen: Boolean, isNetworkError: Boolean) {
			listener?.onError(failOpen, isNetworkError)
			listener = null
		}

		/**
		 * Parses the returned path's query into a map, accepting any parameter name; if a name
		 * repeats, associate keeps the last value. Returns false when no marker matches.
		 */
		fun handleCustomTabsPath(path: String): Boolean {
			val returnParams: Map<String, String>? = UrlQuerySanitizer().apply {
				allowUnregisteredParamaters = true
				unregisteredParameterValueSanitizer = UrlQuerySanitizer.getUrlAndSpaceLegal()
				parseUrl(path)
			}.parameterList.associate {
				it.mParameter to it.mValue
			}

			val tab = TAB_MESSAGES.firstOrNull { path.contains(it) }

			return tab?.let { handleDeepLinkPath(tab, returnParams) } ?: false
		}

		/**
		 * The authenticated branch stores both returned keys. With neither key present, it reports
		 * a fail-open error; otherwise it continues as a success. The success branch sets
		 * retrievingUser before notifying, then records how many user responses to wait for. Every
		 * handled marker returns true, except a success with no stored key.
		 */
		private fun handleDeepLinkPath(url: String, returnParams: Map<String, String>?): Boolean {
			when (url) {
				"login-authenticated/" -> {
					longLivedSessionKey = returnParams?.get("lls-key")
					sessionKey = returnParams?.get("session-key")

					if (longLivedSessionKey == null && sessionKey == null) {
						onError(true, false)
					}
					else {
						handleDeepLinkPath("login-success/", returnParams)
					}
				}
				"login-success/" -> {
					if (longLivedSessionKey == null && sessionKey == null) {
						return false
					}

					retrievingUser = true
					onAuthenticated(longLivedSessionKey, sessionKey)

					// The stored anonymousId is used here.
					requestCount = requestUserData(longLivedSessionKey, anonymousId, this)
				}
				"login-cancel/" -> {
					onCancel()
				}
			}

			return true
		}

		/**
		 * Posts the order id and receipt to the user URL for uaid, or for the default UAID when
		 * uaid is null. The lls-key is included only when it is present, and the result is passed
		 * to GupStatusListener.
		 */
		fun updateSubscription(llSessionKey: String?, orderId: String, receipt: String, uaid: String? = null, listener: StatusListener? = null) {
			if (userBaseUrl.isNotEmpty()) {
				GupContent.updateSubscription(
					getUserBaseUrl(uaid),
					mutableMapOf<String, String>().apply {
						llSessionKey?.let {
							put("lls-key", it)
						}
					},
					SubscriptionData(
						SubscriptionRequestData(
							orderId,
							receipt
						)
					), GupStatusListener(listener)
				)
			}
		}

		fun postSubscribeEvent(guid: String) {
			if (userBaseUrl.isNotEmpty()) {
				GupContent.postSubscribeEvent(getUserBaseUrl(), guid)
			}
		}

		fun postAccountCreatedEvent(guid: String) {
			if (userBaseUrl.isNotEmpty()) {
				GupContent.postAccountCreatedEvent(getUserBaseUrl(), guid)
			}
		}

		/**
		 * Forwards the topic preference request for uaid, or for the default UAID when uaid is
		 * null, to GupContent.
		 */
		fun getUserTopicPreferences(listener: ContentRetrievalListener<GupBucketResponse>, clientId: String?,
									longLivedSessionKey: String?, atyponid: String?, cam_eid: String?,
									anonymousId: String?, uaid: String? = null
		) {
			if (getUserBaseUrl().isNotEmpty()) {
				GupContent.getUserTopicPreferences(getUserBaseUrl(uaid), listener, clientId, longLivedSessionKey, atyponid, cam_eid, anonymousId)
			}
			else {
				listener.onError(Exception("GUP user base URL not set"))
			}
		}

		fun updateGupBucket(listener: ContentRetrievalListener<Void>, request: GupBucketRequest, clientId: String?,
							longLivedSessionKey: String?, atyponid: String?, camEid: String?, anonymousId: String?,
							uaid: String? = null
		) {
			if (getUserBaseUrl().isNotEmpty()) {
				GupContent.updateGupBucket(getUserBaseUrl(uaid), listener, request, clientId, longLivedSessionKey, atyponid, camEid,
					anonymousId)
			}
		}

		/**
		 * The event name computed here is used only for logging.
		 */
		override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
			super.onNavigationEvent(navigationEvent, extras)

			var eventString = ""

			when (navigationEvent) {
				NAVIGATION_STARTED -> eventString = "NAVIGATION_STARTED"
				NAVIGATION_FINISHED -> eventString = "NAVIGATION_FINISHED"
				NAVIGATION_FAILED -> eventString = "NAVIGATION_FAILED"
				NAVIGATION_ABORTED -> eventString = "NAVIGATION_ABORTED"
				TAB_SHOWN -> eventString = "TAB_SHOWN"
				TAB_HIDDEN -> eventString = "TAB_HIDDEN"
				else -> eventString = "other"
			}

			Log.w("CustomTabs","onNavigationEvent: Code = $eventString")

			// A failed navigation is a network error; closing the tab cancels unless the user is being fetched
			when (navigationEvent) {
				NAVIGATION_FAILED -> onError(false, true)
				TAB_HIDDEN -> if (!retrievingUser) onCancel()
			}
		}

		/**
		 * Validates the receipt on dispatcher, which defaults to IO, then passes the result to
		 * validateReceiptResult on responseDispatcher, which defaults to Main. Both dispatchers
		 * can be swapped.
		 */
		fun validatePurchaseCoroutine(purchase: Purchase, onSuccess: (status: GupStatus) -> Unit, onError: () -> Unit, dispatcher: CoroutineDispatcher = Dispatchers.IO, responseDispatcher: CoroutineDispatcher = Dispatchers.Main) {
			if (getUserBaseUrl().isNotEmpty()) {
				mainScope.launch(dispatcher) {
					gupContentKt.validateReceipt(getUserBaseUrl(), SubscriptionData(SubscriptionRequestData(purchase))).let { result ->
						withContext(responseDispatcher) {
							validateReceiptResult(result, onSuccess, onError)
						}
					}
				}
			}
		}
	}
}
