/*
 * Links in-app subscription purchases to a login and user-data service called Gup, and answers
 * access questions for the rest of the app. The companion keeps one shared SubscriptionManager.
 * initialize builds it after disposing the previous one, and most static methods read
 * SubscriptionStore state or return null or false while no instance exists. Each instance starts
 * BillingService with itself as listener, so billing callbacks drive the purchase path: the store
 * records purchases and statuses, Gup validates or syncs them, trackers are told, and pending
 * validation listeners get their answer. The initialized flag and initializationLiveData turn true
 * once per cycle through onInitialization, and coldStart resets them before refreshing purchases.
 */
package com.alravik.android.subscriptions

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.CookieManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.content.gup.impl.GupStatusResponse
import com.alravik.android.content.gup.impl.SubscriptionStatus
import com.alravik.android.content.utils.prefs.PreferencesManager
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.alravik_user_platform.GupContentKt
import com.alravik.android.alravik_user_platform.GupService
import com.alravik.android.utils.ActionLiveData
import com.alravik.android.utils.addMainThreadTask
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * The companion's initialize builds this and derives both base URLs from the uaid and hostname;
 * defaultUAID is that uaid. Gup is set up only when loginBaseUrl, userBaseUrl and defaultUAID are
 * all non-null.
 */
class SubscriptionManager(
    val applicationContext: Context,
    val accessControlEnabled: Boolean = true,
    val loginBaseUrl: String?,
    val userBaseUrl: String?,
    val customTabsEnabled: Boolean,
    val useAndroidAppUrls: Boolean,
    val customScheme: String?,
    val defaultUAID: String?,
    val uaidFeature: Map<String, String>? = null,
    addOnFeatures: Map<String, String>? = null,
    standaloneFeatures: Map<String, String>? = null,
    alwaysOnFeatures: Set<String>? = null,
    allSkus: List<String>? = null,
    localPublications: List<String>? = null,
    val tracker: SubscriptionTracker? = null,
    private val listener: PurchaseInitializationListener?
) : BillingService.BillingListener {
    /**
     * Activity that started the last subscribe flow. It is held weakly so it can show account
     * creation after the purchase without keeping a finished activity alive; onPurchaseAdded
     * clears it.
     */
    private var activityContextRef: WeakReference<Context?>? = null
    /**
     * Becomes true in initializeGup once Gup is set up; nothing here sets it back to false.
     */
    private var registrationActive = false
    /**
     * Names of every add-on and standalone feature, taken from the map values. isFeatureActive
     * reads them, and logout uses them to clear per-feature login data.
     */
    private val featureNames = mutableSetOf<String>()
    /**
     * Inverts uaidFeature so a feature name leads back to its uaid; for example "u1" to "news"
     * becomes "news" to "u1". If two uaids map to one feature the later entry wins; null when
     * uaidFeature is null.
     */
    val featureUaid = uaidFeature?.entries?.associate { (k, v) -> v to k }
    /**
     * Trackers notified of subscribe, subscribe-failure and sign-out events; starts with the
     * constructor tracker and changes through addTracker and removeTracker.
     */
    private val trackers: ArrayList<SubscriptionTracker> = ArrayList()
    internal val subscriptionStore: SubscriptionStore
    private val billingService: BillingService
    /**
     * Never null after construction, because a null argument becomes an empty list.
     */
    private val localPublications: List<String>

    /**
     * Order matters here: localPublications and subscriptionStore are assigned before
     * initializeGup, which passes the first to Gup and reads the session key and anonymous id from
     * the second. The constructor tracker is added last.
     */
    init {
        this.localPublications = localPublications ?: emptyList()
        addOnFeatures?.let {
            featureNames.addAll(it.values)
        }
        standaloneFeatures?.let {
            featureNames.addAll(it.values)
        }
        subscriptionStore = SubscriptionStore(
            applicationContext,
            addOnFeatures,
            standaloneFeatures,
            alwaysOnFeatures
        )
        // Passes this instance as the billing listener, so BillingService invokes the purchase and
        // failure callbacks further down.
        billingService = BillingService.init(applicationContext, this, allSkus)
        initializeGup()
        tracker?.let { trackers.add(it) }
    }

    /**
     * Pending purchase validations keyed by SKU. onPurchaseValidating puts an empty list for the
     * SKU, and addValidationListener can only append while that entry exists.
     * notifyValidationListeners calls every listener once and removes the entry.
     */
    val validationListeners2: MutableMap<String, MutableList<PurchaseValidationListener>> = mutableMapOf()

    /**
     * Reads the stored long-lived session key and anonymous id so Gup resumes the previous
     * session, and gives Gup a callback that routes retrieved user data into saveUserData. The
     * constructor calls this, and coldStart calls it again on the shared instance.
     */
    internal fun initializeGup() {
        if (loginBaseUrl != null && userBaseUrl != null && defaultUAID != null) {
            registrationActive = true
            val longLivedSessionKey = subscriptionStore.loadLongLivedSessionKey()
            val anonymousId = subscriptionStore.getAnonymousId()
            val gupService = ContentRetriever.getRetrofit().create(GupService::class.java)
            Gup.initialize(
                applicationContext,
                customTabsEnabled,
                useAndroidAppUrls,
                loginBaseUrl,
                userBaseUrl,
                defaultUAID,
                uaidFeature,
                localPublications,
                customScheme,
                longLivedSessionKey,
                anonymousId,
                GupContentKt(gupService),
                { user, jsonUserData, featureName -> saveUserData(user, jsonUserData, featureName) }
            )
        }
    }

    /**
     * Static side of the manager. It also implements LegacySubscriptionDataSource, so callers can
     * reach the shared state without holding an instance.
     */
    companion object : LegacySubscriptionDataSource {
        /**
         * One minute in milliseconds; onPurchaseAdded ignores purchases older than this.
         */
        private const val ONE_MIN = 60000
        /**
         * Set by onInitialization and cleared by reinitialize. It lives in the companion, so
         * replacing the instance through initialize does not reset it.
         */
        private var initialized = false
        private var sharedInstance: SubscriptionManager? = null
        @get:JvmName("getHasSubscriptionAccessLiveData")
        @JvmStatic
        val hasSubscriptionAccessLiveData: LiveData<Boolean>
            get() = SubscriptionStore.hasSubscriptionAccessLiveData
        @get:JvmName("getHasGupAccessLiveData")
        @JvmStatic
        val hasGupAccessLiveData: LiveData<Boolean>
            get() = SubscriptionStore.gupAccessLiveData
        @get:JvmName("getHasGupUserLiveData")
        @JvmStatic
        val hasGupUserLiveData: LiveData<Boolean>
            get() = SubscriptionStore.gupUserRetrievedLiveData
        /**
         * Listeners told by onSaveUserData whenever user data is saved. They belong to the
         * companion, so they survive initialize and disable.
         */
        private val userListeners = mutableListOf<LegacySubscriptionDataSource.UserListener>()

        @JvmStatic
        fun initializeSharedPreferences(context: Context) {
            SubscriptionStore.initSharedPreferences(context)
        }
        /**
         * Resets store state and the initialized flag first, then asks billing for purchases again
         * and reruns Gup setup on the current instance. With no instance, only the first two steps
         * have any effect.
         */
        @JvmStatic
        fun coldStart() {
            SubscriptionStore.coldStart()
            reinitialize()
            getInstance()?.billingService?.refreshPurchases()
            getInstance()?.initializeGup()
        }

        @JvmStatic
        fun setDeviceTargetingId(deviceTargetingId: String?) {
            Gup.deviceTargetingId = deviceTargetingId
        }

        /**
         * Any existing instance is disposed first, so only one billing connection stays open. With
         * isTest true and a uaid, the hosts become "login-stage.", "user-stage." and
         * "profile-stage." followed by hostname, and the uaid is added as a path segment of the
         * login base. With uaid null both base URLs are null, Gup is not set up, and profileUrl
         * keeps its previous value.
         */
        @JvmStatic
        @JvmOverloads
        fun initialize(
            context: Context,
            isTest: Boolean,
            accessControlEnabled: Boolean = true,
            hostname: String? = null,
            customTabsEnabled: Boolean,
            useAndroidAppUrls: Boolean,
            customScheme: String?,
            uaid: String? = null,
            uaidFeature: Map<String, String>? = null,
            addOnFeatures: Map<String, String>? = null,
            standaloneFeatures: Map<String, String>? = null,
            alwaysOnFeatures: Set<String>? = null,
            allSkus: List<String>? = null,
            localPublications: List<String>? = null,
            tracker: SubscriptionTracker? = null,
            listener: PurchaseInitializationListener? = null
            ) {
            disable()
            val testSubdomain = if (isTest) "-stage" else ""
            val loginBaseUrl = if (uaid != null) "https://login${testSubdomain}.${hostname}/$uaid/" else null
            val userBaseUrl = if (uaid != null) "https://user${testSubdomain}.${hostname}/" else null
            if (uaid != null) {
                profileUrl = "https://profile${testSubdomain}.${hostname}/newsletters/manage/"
            }

            sharedInstance = SubscriptionManager(
                context.applicationContext,
                accessControlEnabled,
                loginBaseUrl,
                userBaseUrl,
                customTabsEnabled,
                useAndroidAppUrls,
                customScheme,
                uaid,
                uaidFeature,
                addOnFeatures,
                standaloneFeatures,
                alwaysOnFeatures,
                allSkus,
                localPublications,
                tracker,
                listener
            )
        }

        /**
         * Disconnects billing on the current instance and drops it, so later static calls see no
         * instance. The initialized flag is left as it is.
         */
        fun disable() {
            sharedInstance?.let {
                it.dispose()
                sharedInstance = null
            }
        }

        @JvmStatic
        fun getInstance(): SubscriptionManager? {
            return sharedInstance
        }

        @JvmStatic
        override fun isInitialized(): Boolean {
            return initialized
        }

        /**
         * Posts true only on the first call after a reset, so repeated failure or purchase
         * callbacks post one value per cycle.
         */
        internal fun onInitialization() {
            if (!initialized) {
                initialized = true
                initializationLiveData.postValue(true)
            }
        }

        /**
         * Only coldStart calls this; postValue delivers false to observers on the main thread.
         */
        private fun reinitialize() {
            initialized = false
            initializationLiveData.postValue(false)
        }

        @JvmStatic
        override val loggedInLiveData: LiveData<Boolean>
            get() = SubscriptionStore.loggedInLiveData

        @JvmStatic
        fun getLoggedInOrFailOpenLiveData(): LiveData<Boolean> {
            return SubscriptionStore.loggedInOrFailOpenLiveData
        }

        @JvmStatic
        override val hasAccessLiveData: LiveData<Boolean>
            get() = SubscriptionStore.hasAccessLiveData

        override fun getGupUserLiveData(): LiveData<GupUser?> {
            return SubscriptionStore.gupUserLiveData
        }

        /**
         * Finds the feature whose uaid matches, then returns that feature's LiveData. When no
         * feature has this uaid, the lookup uses a null key.
         */
        override fun getGupUserLiveDataForFeature(uaid: String): LiveData<GupUser?>? {
            val featureName = getFeatureUaidMap()
                .filterValues { it == uaid }
                .keys
                .firstOrNull()

            return SubscriptionStore.gupFeatureUserLiveData[featureName]
        }

        override fun getFeatureUaidMap(): Map<String, String> {
            return getInstance()
                ?.featureUaid
                ?: emptyMap()
        }

        override fun addListener(userListener: LegacySubscriptionDataSource.UserListener) {
            userListeners.add(userListener)
        }

        override fun removeListener(userListener: LegacySubscriptionDataSource.UserListener) {
            userListeners.remove(userListener)
        }

        /**
         * Passes a saved user to every registered UserListener; the feature name is null for the
         * default user.
         */
        private fun onSaveUserData(user: GupUser, featureName: String?) {
            userListeners.forEach { it.onUserSaved(user, featureName) }
        }

        @JvmStatic
        val iabFailureLiveData: LiveData<Boolean>
            get() = SubscriptionStore.iabFailureLiveData

        @JvmStatic
        override val longLivedSessionKeyLiveData: LiveData<String>
            get() = SubscriptionStore.longLivedSessionKeyLiveData
        @get:JvmName("getUserCanceledLiveData")
        @JvmStatic
        val userCanceledLiveData: ActionLiveData<Boolean>
            get() = SubscriptionStore.userCanceledLiveData

        /**
         * True only when an instance exists and the stored default user has a guid, so stored data
         * alone is not enough once disable has run.
         */
        @JvmStatic
        fun isLoggedIn(context: Context): Boolean {
            if (sharedInstance != null) {
                val user = SubscriptionStore.getUserData(context)
                if (user?.guid != null) {
                    return true
                }
            }
            return false
        }

        /**
         * True when access comes only from an in-app purchase and no user is logged in.
         */
        @JvmStatic
        fun isInAppSubscriberOnly(context: Context): Boolean {
            return !isLoggedIn(context) && SubscriptionStore.hasSubscriptionAccess(context)
        }

        /**
         * True when a user is logged in or the store's gupFailOpen flag is set.
         */
        @JvmStatic
        fun isLoggedInOrFailOpen(context: Context): Boolean {
            return isLoggedIn(context) || SubscriptionStore.gupFailOpen
        }

        @JvmStatic
        fun getLongLivedSessionKey(context: Context): String? {
            return SubscriptionStore.loadLongLivedSessionKey(context)
        }

        @JvmStatic
        fun getAnonymousId(context: Context): String? {
            return SubscriptionStore.getAnonymousId(context)
        }

        fun getUAID() = getInstance()?.defaultUAID ?: ""

        /**
         * Delegates to the store's most recent purchase for the feature; null when no instance
         * exists.
         */
        @JvmStatic
        fun determinePurchaseProviding(featureName: String?): Purchase? {
            // determine which purchase to use for user data and syncing with GUP
            val instance = getInstance()
            return instance?.getMostRecentPurchase(featureName)
        }

        /**
         * Returns only the first SKU of that purchase.
         */
        @JvmStatic
        fun determineSkuProviding(featureName: String?): String? {
            return getInstance()?.getMostRecentPurchase(featureName)?.skus?.get(0)
        }

        /**
         * Performs the same check as hasKnownAccess below.
         */
        @JvmStatic
        fun hasSubscriptionAccess(context: Context): Boolean {
            return getInstance() != null && SubscriptionStore.hasKnownAccess(context)
        }

        @JvmStatic
        fun isRegistrationActive(): Boolean {
            return getInstance()?.registrationActive == true
        }

        @JvmStatic
        fun isAccessControlActive(): Boolean {
            return getInstance()?.accessControlEnabled == true
        }

        @JvmStatic
        fun isFailOpen(): Boolean {
            return SubscriptionStore.isFailOpen
        }

        @JvmStatic
        fun hasAccess(context: Context): Boolean {
            return getInstance() == null || SubscriptionStore.hasAnyAccess(context) // default true - only depend on GUP/subscription access call if successfully initialized
        }
        @JvmStatic
        fun hasGupAccess(context: Context): Boolean {
            return SubscriptionStore.hasGupAccess(context)
        }

        @JvmStatic
        fun hasNativeSubscriptionAccess(context: Context): Boolean {
            return getInstance() != null && SubscriptionStore.hasSubscriptionAccess(context)
        }

        /**
         * Callback form. The listener is always called: at once with false when no instance
         * exists, otherwise possibly later, once a pending validation finishes.
         */
        @JvmStatic
        fun hasNativeSubscriptionAccess(
            context: Context,
            uaid: String? = null,
            validationListener: PurchaseValidationListener
        ) {
            Log.d("SubscriptionManager", "hasNativeSubscriptionAccess")
            getInstance()?.hasNativeSubscriptionAccessInternal(context, uaid, validationListener)
                ?: kotlin.run {
                    Log.d("SubscriptionManager", "hasNativeSubscriptionAccess immediate false")
                    validationListener.onPurchaseValid(false)
                }
        }

        @JvmStatic
        fun hasKnownAccess(context: Context): Boolean {
            return getInstance() != null && SubscriptionStore.hasKnownAccess(context)
        }

        /**
         * True only for the add-on and standalone feature names given at initialization; always-on
         * features are not included.
         */
        @JvmStatic
        fun isFeatureActive(featureName: String): Boolean {
            return getInstance()?.let {
                featureName in it.featureNames
            } ?: false
        }

        /**
         * The context is not read; the answer comes from the current instance's store and is false
         * when there is no instance.
         */
        @JvmStatic
        fun hasFeatureAccess(context: Context?, featureName: String): Boolean {
            return hasSubscriptionFeatureAccess(featureName)
        }

        override fun hasFeatureAccess(featureName: String): Boolean {
            return hasSubscriptionFeatureAccess(featureName)
        }

        /**
         * False when no instance exists; otherwise the store decides across every source of access
         * for the feature.
         */
        @JvmStatic
        fun hasSubscriptionFeatureAccess(featureName: String): Boolean {
            return getInstance()?.let { instance ->
                instance.subscriptionStore.hasAnyFeatureAccess(featureName)
            } ?: false
        }

        /** Access to one feature as LiveData; null when the feature is not set up. */
        @JvmStatic
        fun getFeatureAccessLiveData(featureName: String): LiveData<Boolean>? = SubscriptionStore.getSubscriptionLiveData(featureName)

        @JvmStatic
        fun hasKnownFeatureAccess(context: Context, featureName: String): Boolean {
            return getInstance() != null && SubscriptionStore.hasFeatureSubscriptionAccess(context, featureName)
        }

        /**
         * True when the store holds a saved purchase for this exact SKU; false with no instance.
         */
        @JvmStatic
        fun hasPurchase(sku: String): Boolean {
            val purchase = getInstance()?.subscriptionStore?.loadPurchase(sku)
            return purchase != null
        }

        /**
         * Maps the uaid to a feature name through uaidFeature, and an unknown or null uaid gives a
         * null feature name. The result is null whenever no instance exists.
         */
        @JvmStatic
        @JvmOverloads
        fun getGupUser(context: Context, uaid: String? = null): GupUser? {
            val instance = getInstance()
            val featureName = uaid?.let { instance?.uaidFeature?.get(it) }
            return if (instance != null) {
                SubscriptionStore.getUserData(context, featureName)
            } else {
                null
            }
        }

        /**
         * Reads the stored user for the site code directly, without checking for an instance.
         */
        @JvmStatic
        fun getLocalGupUser(context: Context, siteCode: String): GupUser? {
            return SubscriptionStore.getUserData(context, siteCode)
        }

        @JvmStatic
        fun hasLocalAccess(context: Context, siteCode: String): Boolean {
            // False when no local user is stored for the site code.
            return getLocalGupUser(context, siteCode)?.hasMarketAccess() ?: false
        }

        /**
         * Starts from the user's license type and upgrades NONE to MOBILE_SUBSCRIBER when
         * subscription access is known. For example, a user with NONE and a stored purchase gets
         * MOBILE_SUBSCRIBER. With no user or no license type, the answer depends only on
         * subscription access.
         */
        @JvmStatic
        fun getLicenseType(context: Context): String {
            val user = getGupUser(context)
            if (user?.userLicenseType != null) {
                var licenseType = user.userLicenseType
                if (licenseType == LicenseType.NONE.value && hasSubscriptionAccess(context)) {
                    licenseType = LicenseType.MOBILE_SUBSCRIBER.value
                }
                licenseType?.let { return it }
            }
            return if (hasSubscriptionAccess(context)) {
                LicenseType.MOBILE_SUBSCRIBER.value
            } else {
                LicenseType.NONE.value  // default to None if not users license type
            }
        }

        @JvmStatic
        fun getLicenseDFP(context: Context): String? {
            return LicenseType.getLicenseType(getLicenseType(context)).dfp
        }

        /**
         * Returns the stored license type without the subscription upgrade, or "unauthenticated"
         * when the context is null or the user has no license type.
         */
        @JvmStatic
        fun getCurrentUserLicenseType(context: Context?): String {
            context?.let {
                val user = getGupUser(it)
                user?.userLicenseType?.let { licenseType -> return licenseType }
            }
            return "unauthenticated"
        }

        @JvmStatic
        @JvmOverloads
        fun getSubscriptionStatus(featureName: String? = null) = getInstance()?.subscriptionStore?.getSubscriptionStatus(featureName)

        /**
         * Returns false for every input; neither argument is read.
         */
        @JvmStatic
        @JvmOverloads
        fun isEligibleForRetarget(context: Context?, featureName: String? = null): Boolean {
            return false
        }

        @JvmStatic
        @JvmOverloads
        fun launchLogin(context: Context, qsps: String? = null, listener: LoginStatusCheckListener? = null) {
            getInstance()?.launchLoginFlow(context, qsps, listener)
        }

        @JvmStatic
        @JvmOverloads
        fun launchCreateAccount(context: Context, qsps: String? = null) {
            getInstance()?.launchCreateAccountFlow(context, qsps)
        }

        @JvmStatic
        @JvmOverloads
        fun launchActivateAccess(context: Context, qsps: String? = null) {
            getInstance()?.launchActivateAccessFlow(context, qsps)
        }

        @JvmStatic
        fun handleCustomTabsPath(path: String): Boolean {
            return Gup.handleCustomTabsPath(path)
        }

        @JvmStatic
        fun logout() {
            getInstance()?.logoutAsync()
        }

        @JvmStatic
        fun subscribeSingle(activity: Activity, sku: String) {
            getInstance()?.launchSubscribeFlow(activity, sku)
        }

        /**
         * Set by initialize only when a uaid is given.
         */
        var profileUrl = ""

        /**
         * onInitialization and reinitialize post to this. It is a var, so assigning a new object
         * leaves earlier observers on the old one.
         */
        @JvmStatic
        var initializationLiveData = MutableLiveData<Boolean>()

        /**
         * Cache of SubscriptionDetails per SKU, filled on demand by getSubscriptionDetails and
         * kept across instances.
         */
        @JvmStatic
        val subscriptionDetails = mutableMapOf<String, SubscriptionDetails>()
        fun getSkuDetails(sku: String?): SkuDetails? {
            if (sku != null) {
                return sharedInstance?.billingService?.getSkuDetails(sku)
            }
            return null
        }
        /**
         * Returns the cached entry or builds one from billing's SkuDetails. Nothing is cached
         * while billing has no details, so a later call tries again. Returns null for a null SKU.
         */
        fun getSubscriptionDetails(sku: String?): SubscriptionDetails? {
            if (sku != null) {
                var details = subscriptionDetails[sku]
                if (details == null) {
                    val skuDetails = sharedInstance?.billingService?.getSkuDetails(sku)
                    if (skuDetails != null) {
                        details = SubscriptionDetails(sku, skuDetails)
                        subscriptionDetails[sku] = details
                    }
                }
                return details
            }
            return null
        }

        /**
         * Runs the callback only for a PURCHASED purchase older than its intro period. For
         * example, with a seven-day intro period of 604800000 ms and a purchase eight days old,
         * the elapsed time is larger and paidTrialSubmit runs. With no stored purchase or no
         * details, nothing happens.
         */
        @JvmStatic
        fun validatePaidTrialSubscriptionEnd(sku: String, paidTrialSubmit: () -> Unit) {
            sharedInstance?.subscriptionStore?.let { store ->
                store.loadPurchase(sku)?.let { purchase ->
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        val elapsedTimeMillis = Calendar.getInstance().timeInMillis - purchase.purchaseTime
                        getSubscriptionDetails(sku)?.let { details ->
                            if (elapsedTimeMillis > details.introPeriodInMillis) {
                                paidTrialSubmit()
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun addTracker(tracker: SubscriptionTracker) {
            sharedInstance?.trackers?.add(tracker)
        }

        @JvmStatic
        fun removeTracker(tracker: SubscriptionTracker) {
            sharedInstance?.trackers?.remove(tracker)
        }

        /**
         * The value is stored only while an instance exists; the same holds for saveCamEid.
         */
        fun saveAtyponid(value: String) {
            sharedInstance?.subscriptionStore?.saveAtyponid(value)
        }

        fun saveCamEid(value: String) {
            sharedInstance?.subscriptionStore?.saveCamEid(value)
        }

        @JvmStatic
        fun getCamEid(context: Context): String? {
            return sharedInstance?.subscriptionStore?.getCamEid(context)
        }

        @JvmStatic
        fun getAtyponid(context: Context): String? {
            return sharedInstance?.subscriptionStore?.getAtyponid(context)
        }

        @JvmStatic
        fun isKnownUser(): Boolean {
            return sharedInstance?.subscriptionStore?.getIsKnownUser() ?: false
        }

        /**
         * True when nobody is logged in, the store remembers a known user, and the sign-in prompt
         * flag is still on. logoutAsync turns that flag on and disableStatusChangedSignInPrompt
         * turns it off.
         */
        @JvmStatic
        fun knownUserLoggedOut(context: Context): Boolean {
            return !isLoggedIn(context) &&
                    (sharedInstance?.subscriptionStore?.getIsKnownUser() ?: false) &&
                    (sharedInstance?.subscriptionStore?.showStatusChangedSignInPrompt() ?: false)
        }

        @JvmStatic
        fun disableStatusChangedSignInPrompt() {
            sharedInstance?.subscriptionStore?.disableStatusChangedSignInPrompt()
        }

    }

    private fun getMostRecentPurchase(featureName: String?) = subscriptionStore.getMostRecentPurchase(featureName)

    /**
     * Only disconnects billing; Gup state and stored data are kept.
     */
    fun dispose() {
        billingService.disconnect()
    }

    /**
     * Wraps the trackers in a login-type SubscriptionGupListener for the feature mapped from the
     * uaid.
     */
    fun launchLoginFlow(context: Context, qsps: String? = null, listener: LoginStatusCheckListener? = null,
                          uaid: String? = null) {
        val gupListener = SubscriptionGupListener(this, trackers,
            SubscriptionGupListener.ActionType.LOGIN, getFeatureName(uaid))
        // An in-app-only subscriber gets null keys, so Gup asks for a real login instead of
        // reusing an anonymous session.
        val (llSessionKey, sessionKey, anonymousId) = if (isInAppSubscriberOnly(context)) {
            Triple<String?, String?, String?>(null, null, null)  // ensure login when access helps access check but no login data is present
        } else {
            Triple(
                subscriptionStore.loadLongLivedSessionKey(),
                subscriptionStore.loadSessionKey(),
                subscriptionStore.getAnonymousId())
        }
        val gupUrl = Gup.getLoginUrl(llSessionKey, anonymousId, uaid)
        // The login URL is fetched first and the response is discarded. Login launches the same
        // way whether the request succeeds or fails, on the main thread. If no
        // OkHttp client exists, nothing launches at all on this path.
        if (gupUrl != null) {
            val request = Request.Builder().url(gupUrl).build()
            ContentRetriever.okHttpClient?.newCall(request)
                ?.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // Completion and launch are posted as two separate main-thread tasks, so
                        // the listener runs before the login screen opens.
                        addMainThreadTask { listener?.onComplete() }
                        addMainThreadTask { Gup.launchLogin(context, llSessionKey, sessionKey, anonymousId, gupListener, qsps) }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Closes the response so its connection is released, since the body is
                        // never read.
                        response.close()
                        addMainThreadTask { listener?.onComplete() }
                        addMainThreadTask { Gup.launchLogin(context, llSessionKey, sessionKey, anonymousId, gupListener, qsps) }
                    }
                })
        } else {
            // With no login URL, both steps run at once on the calling thread.
            listener?.onComplete()
            Gup.launchLogin(context, llSessionKey, sessionKey, anonymousId, gupListener, qsps)
        }
    }

    fun launchCreateAccountFlow(context: Context, qsps: String? = null, uaid: String? = null) {
        val listener = SubscriptionGupListener(this, trackers,
            SubscriptionGupListener.ActionType.CREATE_ACCOUNT, getFeatureName(uaid))
        Gup.launchCreateAccount(context, listener, subscriptionStore.getAnonymousId(), qsps)
    }

    fun launchActivateAccessFlow(context: Context, qsps: String? = null, uaid: String? = null) {
        val listener = SubscriptionGupListener(this, trackers,
            SubscriptionGupListener.ActionType.ACTIVATE_ACCESS, getFeatureName(uaid))
        Gup.launchActivateAccess(context, listener,
            subscriptionStore.getAnonymousId(), qsps)
    }

    /**
     * Null when the uaid is null or not in uaidFeature.
     */
    fun getFeatureName(uaid: String? = null): String? {
        return uaid?.let {
            uaidFeature?.get(it)
        }
    }

    /**
     * Local login data is removed before Gup is told to log out. The sign-in prompt flag is then
     * set so knownUserLoggedOut can report the change, and every tracker hears onSignOut.
     */
    fun logoutAsync() {
        deleteUserLoginData()
        Gup.gupLogout()
        subscriptionStore.setShowStatusChangedSignInPrompt(true)
        trackers.forEach { tracker -> tracker.onSignOut(applicationContext) }
    }

    /**
     * Clears login data for the default user and for every configured feature.
     */
    fun deleteUserLoginData() {
        subscriptionStore.deleteUserLoginData(featureNames)
    }

    /**
     * A false return from launchBillingFlow means the flow did not start. Trackers then get the
     * feature-specific failure when the SKU belongs to a standalone feature, and the general one
     * otherwise. The store's most recent purchase for that feature goes along with the request.
     */
    fun launchSubscribeFlow(activity: Activity, sku: String) {
        activityContextRef = WeakReference(activity)  // track activity to show create account upon successful purchase
        val feature = subscriptionStore.identifyStandaloneFeature(sku)
        if (!billingService.launchBillingFlow(activity, sku,
                subscriptionStore.getMostRecentPurchase(feature))) {
            feature?.let {
                trackers.forEach { tracker -> tracker.onSubscribeFailed(it, applicationContext) }
            } ?: run {
                trackers.forEach { tracker -> tracker.onSubscribeFailed(applicationContext) }
            }
        }
    }

    /**
     * Needs a stored long-lived session key; without one it returns without contacting Gup and the
     * listener gets no callback. The feature comes from the purchase's first SKU, and its uaid
     * from featureUaid.
     */
    fun syncAccessSubscription(user: GupUser, purchase: Purchase, listener: GupListener) {
        Log.d("SubscriptionStore", "syncAccessSubscription")
        val longLivedSessionKey = subscriptionStore.loadLongLivedSessionKey()
        val featureName = subscriptionStore.identifyStandaloneFeature(purchase.skus[0])
        if (longLivedSessionKey != null) {
            Gup.updateSubscription(longLivedSessionKey, purchase.orderId, purchase.originalJson, featureName?.let { featureUaid?.get(it) },
                SubscriptionSyncListener(this, longLivedSessionKey, user.anonymousId, listener, featureName))
        }
    }

    /**
     * Only the constructor tracker receives onUserDataRetrieved here, not trackers added later
     * through addTracker. UserListeners are notified after the store is updated.
     */
    fun saveUserData(user: GupUser, jsonUserData: String, featureName: String? = null) {
        Log.i("179", "saveUserData(featureName = $featureName)")
        subscriptionStore.saveUserData(user, jsonUserData, featureName)
        tracker?.onUserDataRetrieved(applicationContext, user, featureName)
        onSaveUserData(user, featureName)
    }

    /**
     * Checks feature-specific access when the uaid maps to a feature, and default access
     * otherwise.
     */
    fun hasNativeSubscriptionAccessInternal(context: Context, uaid: String? = null, validationListener: PurchaseValidationListener) {
        val featureName = uaid?.let {
            uaidFeature?.get(it)
        }

        val hasNativeAccess = featureName?.let {
            SubscriptionStore.hasFeatureSubscriptionAccess(context, it)            // uaid specific access
        } ?: SubscriptionStore.hasSubscriptionAccess(context)  // legacy default access call

        if (!hasNativeAccess) {
            // If the access is false check if the user just purchased because we
            // need to quickly call back with a value of whether they have access (ie the GUP endpoint)
            val skuPurchased = validationListeners2.keys.find { subscriptionStore.identifyStandaloneFeature(it) == featureName }
            // The search matches pending SKUs whose standalone feature equals featureName. With no
            // uaid mapping, a pending SKU that has no standalone feature matches. The listener
            // then waits for notifyValidationListeners on that SKU.
            if (skuPurchased != null) {
                Log.d("SubscriptionManager", "hasNativeSubscriptionAccess add callback")
                addValidationListener(skuPurchased, validationListener)
            } else {
                Log.d("SubscriptionManager", "hasNativeSubscriptionAccess immediate false")
                validationListener.onPurchaseValid(false)
            }
        } else {
            Log.d("SubscriptionManager", "hasNativeSubscriptionAccess immediate true")
            validationListener.onPurchaseValid(true)
        }
    }

    /**
     * A transient billing failure makes the store fail closed, while a permanent one records an
     * IAB failure. Both report to the listener and complete initialization so observers are not
     * left waiting.
     */
    override fun onTransientFailure() {
        subscriptionStore.failClosed()
        listener?.onInitializationFailed()
        onInitialization()
    }

    override fun onPermanentFailure() {
        SubscriptionStore.iabFailure()
        listener?.onInitializationFailed()
        onInitialization()
    }

    override fun onUserCanceled() {
        SubscriptionStore.userCanceled()
    }

    /**
     * Does nothing when the SKU has no pending entry, so a listener added before
     * onPurchaseValidating or after notification is never called.
     */
    fun addValidationListener(sku: String, listener: PurchaseValidationListener) {
        val list = validationListeners2[sku]
        list?.add(listener)
    }

    /**
     * Each listener runs at most once because the entry is removed after the calls.
     */
    fun notifyValidationListeners(sku: String, isValid: Boolean) {
        validationListeners2[sku]?.forEach { it.onPurchaseValid(isValid) }
        validationListeners2.remove(sku)
    }

    /**
     * Stores the status's session id as login data and fetches user data with it. On success the
     * user is saved and WebView cookies are removed and flushed. Authentication, cancel and error
     * results are ignored.
     */
    private fun handleAccessForInAppOnlySub(gupStatus: GupStatusResponse?) {
        subscriptionStore.saveUserLoginData(gupStatus?.gup_lsid, null, true)
        Gup.requestUserData(gupStatus?.gup_lsid, null, null,
            object : GupListener {
                override fun onSuccess(user: GupUser, jsonUser: String, featureName: String?) {
                    saveUserData(user, jsonUser, featureName)
                    CookieManager.getInstance().removeAllCookies(null)
                    CookieManager.getInstance().flush()
                }

                override fun onAuthenticated(llSessionKey: String?, sessionKey: String?) {}
                override fun onCancel() {}
                override fun onError(failOpen: Boolean, isNetworkError: Boolean) {}
            })
    }

    /**
     * States pair with purchases by position, and zip stops at the shorter list. Each SKU's status
     * is saved under its standalone feature, or under null. If the user is in-app-only and several
     * purchases have no standalone feature, the last one's status is used for the user-data
     * request.
     */
    override fun onPurchasesInitialized(purchases: List<Purchase>, states: List<GupStatusResponse?>?) {
        subscriptionStore.initializePurchases(purchases)
        var accessForInAppOnlySub: GupStatusResponse? = null
        if (states != null) {
            purchases.zip(states) { p, statusResponse ->
                if (isInAppSubscriberOnly(applicationContext)) {
                    val feature = subscriptionStore.identifyStandaloneFeature(p.skus[0])
                    if (feature == null) {
                        accessForInAppOnlySub = statusResponse
                    }
                }
                val status = statusResponse?.subscription_details?.status
                subscriptionStore.saveSubscriptionStatus(status, subscriptionStore.identifyStandaloneFeature(p.skus[0]))
            }
        }
        // Initialization completes only after every inactive purchase has been revalidated, or at
        // once when there are none.
        updateInactivePurchaseStatuses(subscriptionStore.getInactives(), Companion::onInitialization)
        listener?.onPurchasesInitialized(purchases)
        // Runs after the listener has heard about the purchases.
        accessForInAppOnlySub?.let { handleAccessForInAppOnlySub(it) }
    }

    /**
     * Replaces any earlier pending entry for the same SKU with a new empty list.
     */
    override fun onPurchaseValidating(purchase: Purchase) {
        // track purchase as pending to ensure validation complete before access denied callback is sent
        validationListeners2[purchase.skus[0]] = mutableListOf()
    }

    override fun onValidationFailed(purchase: Purchase) {
        // notify callback of invalid purchase in the event a purchase triggered pending validation
        notifyValidationListeners(purchase.skus[0], false)
    }

    /**
     * Handles a new purchase from billing. It stores the purchase, updates status and access, and
     * records subscription preferences. It then either syncs the purchase to a logged-in Gup user
     * or answers pending validation listeners directly.
     */
    override fun onPurchaseAdded(purchase: Purchase, state: GupStatusResponse?) {
        Log.d("SubscriptionManager", "onPurchaseAdded")

        // ignore outdated purchases
        val elapsedTimeMillis = System.currentTimeMillis() - purchase.purchaseTime
        // Example: a purchase made 90 seconds ago gives 90000 ms, which is over ONE_MIN, so it is
        // skipped. activityContextRef is left unchanged on this path.
        if (elapsedTimeMillis > ONE_MIN) {
            return
        }

        subscriptionStore.addPurchase(purchase)
        subscriptionStore.removeInactive(purchase.skus[0])
        val subscriptionStatus = state?.subscription_details?.status
        subscriptionStore.saveSubscriptionStatus(subscriptionStatus, subscriptionStore.identifyStandaloneFeature(purchase.skus[0]))
        subscriptionStore.updateSubscriptionAccess()
        setSubscribedPreference(purchase)

        val standaloneAccess = subscriptionStore.contentAccessProvidedBy(purchase.skus[0])
        // A SKU that grants general content access is treated as belonging to the default user,
        // with a null feature; otherwise the feature comes from the standalone mapping.
        val featureName: String? = if (standaloneAccess) {
            null
        } else {
            subscriptionStore.identifyStandaloneFeature(purchase.skus[0])
        }

        // With neither general access nor a standalone feature the SKU grants nothing, so waiting
        // listeners get false.
        if (featureName == null && !standaloneAccess) {
            // Inform caller of invalid trigger validation listener on bad purchase
            notifyValidationListeners(purchase.skus[0], false)
        } else {
            PreferencesManager.setGoogleSubscriptionToken(applicationContext, purchase.purchaseToken)
            val user = subscriptionStore.getUserData(featureName)
            // Either kind of session key counts as an active session.
            val isActiveSession = subscriptionStore.loadLongLivedSessionKey() != null
                    || subscriptionStore.loadSessionKey() != null // has a sessionKey
            // With a logged-in session, GupUserUpdateListener receives the sync result. Otherwise
            // listeners get true at once, and account creation is launched from the subscribe
            // activity if it still exists.
            if (isActiveSession && user?.guid != null) { // no reason to sync when not logged in
                syncAccessSubscription(
                    user,
                    purchase,
                    GupUserUpdateListener(this, purchase, featureName)
                )
            } else {
                // trigger validation listener on no error
                notifyValidationListeners(purchase.skus[0], true)

                activityContextRef?.get()?.let {
                    launchCreateAccount(it)
                }
            }
        }
        // Cleared on every path past the age check, so a later unrelated purchase cannot reuse the
        // activity.
        activityContextRef = null

        // Same handling as at initialization: when someone who is not logged in buys a
        // default-access SKU, Gup user data is fetched from the purchase status.
        if(isInAppSubscriberOnly(applicationContext)) {
            val feature = subscriptionStore.identifyStandaloneFeature(purchase.skus[0])
            if (feature == null) {
                handleAccessForInAppOnlySub(state)
            }
        }
    }

    /**
     * Starts one validation per inactive purchase. Each success or failure decrements the shared
     * CountDown, so onComplete runs once, after the last response.
     */
    private fun updateInactivePurchaseStatuses(purchases: List<Purchase>?, onComplete: () -> Unit) {
        if (!purchases.isNullOrEmpty()) {
            val countDown = CountDown(purchases.size, onComplete)
            purchases.forEach { p ->
                Gup.validatePurchaseCoroutine(p,
                    { gupStatusResponse ->
                        val feature = subscriptionStore.identifyStandaloneFeature(p.skus[0])
                        // A 200 with a non-INVALID status saves that status. A 200 with no details
                        // or INVALID, and a 500, remove the purchase from inactives and clear the
                        // feature status. Any other code changes nothing but still counts down.
                        if (gupStatusResponse.status == 200) {
                            val details = gupStatusResponse.subscription_details
                            if (details != null && details.status != SubscriptionStatus.INVALID) {
                                subscriptionStore.saveSubscriptionStatus(details.status, feature)
                            } else {
                                subscriptionStore.removeInactive(p.skus[0])
                                subscriptionStore.saveSubscriptionStatus(null, feature)
                            }
                        } else if (gupStatusResponse.status == 500) {
                                // deny access
                            subscriptionStore.removeInactive(p.skus[0])
                            subscriptionStore.saveSubscriptionStatus(null, feature)
                        }
                        countDown.decrement()
                    },
                    { countDown.decrement() }
                )
            }
        } else {
            onComplete()
        }
    }

    /**
     * Example: a SKU with content access and features A and B sets the local subscription and both
     * feature preferences, but sends only the general onSubscribe. Without content access, A and B
     * trigger one feature onSubscribe, for A only. Gup gets a subscribe event when any onSubscribe
     * was sent and the stored default user has a guid.
     */
    private fun setSubscribedPreference(purchase: Purchase) {
        var onSubscribeTrackerSent = false

        if (subscriptionStore.contentAccessProvidedBy(purchase.skus[0])) {
            PreferencesManager.setLocalSubscription(applicationContext, true)
            trackers.forEach { tracker -> tracker.onSubscribe(applicationContext, purchase.skus[0], purchase.orderId, getSkuDetails(purchase.skus[0])) }
            onSubscribeTrackerSent = true
        }

        val featureNames = subscriptionStore.featureAccessProvidedBy(purchase.skus[0])
        featureNames?.let {
            for (featureName in it) {
                PreferencesManager.setFeatureSubscription(applicationContext, featureName, true)
                if(!onSubscribeTrackerSent){
                    trackers.forEach { tracker ->
                        tracker.onSubscribe(
                            featureName,
                            applicationContext,
                            purchase.skus[0],
                            purchase.orderId,
                            getSkuDetails(purchase.skus[0])
                        )
                    }
                }
                onSubscribeTrackerSent = true
            }
        }
        if (onSubscribeTrackerSent){
            subscriptionStore.getUserData()?.guid?.let {
                Gup.postSubscribeEvent(it)
            }
        }
    }

    /**
     * Calls onComplete when count reaches exactly zero; further decrements go negative without
     * calling it again. A count that starts at zero never fires, so callers pass a positive count.
     */
    class CountDown(var count: Int, val onComplete: () -> Unit) {
        fun decrement() {
            count--
            if (count == 0) {
                onComplete()
            }
        }
    }

    /**
     * Told about the billing initialization result after the store has been updated.
     */
    interface PurchaseInitializationListener {
        fun onPurchasesInitialized(purchases: List<Purchase>)
        fun onInitializationFailed()
    }

    /**
     * Receives a purchase's validity, either at once or when a pending validation ends.
     */
    interface PurchaseValidationListener {
        fun onPurchaseValid(isValid: Boolean)
    }

    interface LoginRequestListener {
        fun onLoginRequested()
    }

    /**
     * Called just before the login screen is launched.
     */
    interface LoginStatusCheckListener {
        fun onComplete()
    }
}
