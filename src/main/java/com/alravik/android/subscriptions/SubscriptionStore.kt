/*
 * Keeps subscription purchases, inactive purchases, per-feature access flags and the signed-in
 * user's session keys and account JSON in two SharedPreferences files, "subscriptions" and "gup",
 * and exposes them as LiveData. Every instance shares the companion's preference handles, feature
 * maps, failure flags and LiveData, so the most recently constructed instance decides the feature
 * maps for all callers. Purchases enter through initializePurchases or addPurchase, and
 * updateSubscriptionAccess turns the stored SKUs and stored user entitlements into boolean flags
 * that the hasXxxAccess readers and LiveData sources pick up. The preference handles must be
 * opened through initSharedPreferences, or any getter that calls it, before construction;
 * otherwise initLiveData finds them null and the LiveData fields keep their fixed defaults.
 */
package com.alravik.android.subscriptions

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.alravik.android.content.gup.entities.GupUser
import com.alravik.android.content.gup.impl.SubscriptionStatus
import com.alravik.android.alravik_user_platform.GupContent
import com.alravik.android.utils.ActionLiveData
import com.alravik.android.utils.BooleanAndLiveData
import com.alravik.android.utils.BooleanOrLiveData
import com.alravik.android.utils.ImmutableBooleanLiveData
import com.alravik.android.utils.booleanLiveData
import com.alravik.android.utils.nonNullStringLiveData
import com.alravik.android.utils.objectLiveData
import com.alravik.android.utils.stringLiveData
import java.io.ByteArrayInputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * This is an abstraction of the persistent storage backing for data sets that need to be stored as persistent unencrypted on-disk state
 * Currently persists Android Shared Preferences
 *
 */
class SubscriptionStore(context: Context, addOnFeatures: Map<String, String>? = null, standaloneFeatures: Map<String, String>? = null, alwaysOnFeatures: Set<String>? = null) {

    /**
     * Every instance method reads and writes preferences through this context rather than the one
     * passed in.
     */
    private val applicationContext: Context

    /**
     * The constructor overwrites the companion's feature maps on each construction, and it adds to
     * featureNames without ever clearing it. Feature names are the map values; the keys are
     * substrings matched against SKUs. Example: standalone {"pro" to "Pro"} and add-on {"maps" to
     * "Maps"} give featureNames {"Pro", "Maps"}, and initLiveData then builds one entry per name.
     */
    init {
        applicationContext = context.applicationContext
        Companion.addOnFeatures = addOnFeatures
        Companion.standaloneFeatures = standaloneFeatures
        Companion.alwaysOnFeatures = alwaysOnFeatures
        standaloneFeatures?.apply { featureNames.addAll(this.map { it.value }) }
        addOnFeatures?.apply { featureNames.addAll(this.map { it.value }) }
        initLiveData(featureNames, alwaysOnFeatures)
    }

    /**
     * Writes the overall flag that hasSubscriptionAccess and the LiveData on
     * KEY_SUBSCRIPTION_ACCESS read; if no editor is available, nothing is written.
     */
    private fun saveUserHasSubscriptionAccess(hasAccess: Boolean) {
        val editor = getSubscriptionSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            editor.putBoolean(KEY_SUBSCRIPTION_ACCESS, hasAccess)
            editor.apply()
        }
    }

    /**
     * The feature name itself is the preference key. The same key is used in the gup file for
     * account-derived access, and hasAnyFeatureAccess ORs the two.
     */
    private fun saveUserHasFeatureAccess(featureName: String, hasAccess: Boolean) {
        val editor = getSubscriptionSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            editor.putBoolean(featureName, hasAccess)
            editor.apply()
        }
    }

    /**
     * Replaces the active purchases with the given list and moves earlier purchases, active or
     * inactive, to the inactive set unless a new purchase maps to the same standalone feature.
     * Example: an old "app.pro.monthly" and a new "app.pro.yearly" both map to "Pro", so the old
     * one is dropped. SKUs with no standalone match map to null, so such a new purchase drops
     * every old purchase that also maps to null. Each purchase must have at least one SKU, because
     * only skus[0] is read.
     */
    fun initializePurchases(purchases: List<Purchase>) {

        // The snapshot is taken before the clear below, which erases both the stored purchases and
        // the inactive entries.
        val oldPurchases: MutableList<Purchase> = getPurchases() ?: mutableListOf()
        getInactives()?.apply { oldPurchases.addAll(this) }

        // Removes everything in the subscriptions file except keys containing
        // "subscriptionStatus", so saved statuses survive a refresh.
        clearSubscriptionSharedPreferences(applicationContext)

        for (purchase in purchases) {
            addPurchase(purchase)
            val feature = identifyStandaloneFeature(purchase.skus[0])
            oldPurchases.removeAll { identifyStandaloneFeature(it.skus[0]) == feature }
        }

        // Access is recomputed from the active SKUs only; inactive purchases never grant access,
        // so writing them afterwards does not change the flags.
        updateSubscriptionAccess()
        // The inactive SKU set was just cleared, so setInactives starts from an empty set.
        setInactives(oldPurchases)
    }

    /**
     * The purchase JSON is stored under its first SKU as the key, so a second purchase with the
     * same SKU overwrites the first. Access flags are not recomputed here; call
     * updateSubscriptionAccess afterwards.
     */
    fun addPurchase(purchase: Purchase) {
        val purchasedSkus = getStoredSkus(applicationContext) ?: mutableSetOf()
        purchasedSkus.add(purchase.skus[0])
        val editor = getSubscriptionSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            editor.putString(purchase.skus[0], purchase.originalJson)
            editor.putStringSet(KEY_SUBSCRIPTION_STORED_SKUS, purchasedSkus)
            editor.apply()
        }
    }

    /**
     * Deletes the purchase JSON and its SKU from the stored set, then recomputes access so that
     * flags granted only by this SKU fall back to false.
     */
    fun removePurchase(sku: String) {
        val editor = getSubscriptionSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            loadPurchase(sku)
            editor.remove(sku)
            getStoredSkus(applicationContext)?.remove(sku)
            editor.putStringSet(KEY_SUBSCRIPTION_STORED_SKUS, getStoredSkus(applicationContext) ?: mutableSetOf())
            editor.apply()
        }
        updateSubscriptionAccess()
    }

    /**
     * A null featureName selects purchases whose SKU grants general content access, meaning it
     * matches no standalone key. A name selects purchases whose featureAccessProvidedBy set
     * contains it. The largest purchaseTime wins. Example: "a.pro" at t=5 and "a.pro2" at t=9,
     * both giving "Pro", return the t=9 purchase for "Pro" and null for a null name.
     */
    fun getMostRecentPurchase(featureName: String?): Purchase? {
        return getStoredSkus(applicationContext)
                ?.mapNotNull { loadPurchase(it) }
                ?.map {
                    when {
                        featureName == null -> {
                            val access = contentAccessProvidedBy(it.skus[0])
                            if (access) it else null
                        }
                        else -> {
                            val storedFeatures = featureAccessProvidedBy(it.skus[0])
                            if (storedFeatures?.contains(featureName) == true) it else null
                        }
                    }
                }
                ?.filterNotNull()
                ?.maxByOrNull { it.purchaseTime }
    }

    /**
     * Returns null when no SKU set was ever written. SKUs whose JSON entry is missing are skipped,
     * not returned as null.
     */
    fun getPurchases(): MutableList<Purchase>? {
        return getStoredSkus(applicationContext)
                ?.mapNotNull { loadPurchase(it) }
                ?.toMutableList()
    }

    /**
     * First removes the JSON of every currently listed inactive SKU, then writes each given
     * purchase under its inactiveSubscriptionPrefTag key. A null list writes no new entries.
     */
    fun setInactives(inactives: List<Purchase>?) {
        val skus: MutableSet<String> = getInactiveSkus(applicationContext) ?: mutableSetOf()
        val editor = getSubscriptionSharedPreferencesEditor(applicationContext)

        if (editor != null) {

            skus.forEach { editor.remove(inactiveSubscriptionPrefTag(it)) }
            editor.remove(KEY_SUBSCRIPTION_INACTIVE_SKUS)
            inactives?.forEach {
                editor.putString(inactiveSubscriptionPrefTag(it.skus[0]), it.originalJson)
                skus.add(it.skus[0])
            }
            editor.putStringSet(KEY_SUBSCRIPTION_INACTIVE_SKUS, skus)
            editor.apply()
        }
    }

    /**
     * Mirrors addPurchase for the inactive set, keyed by inactiveSubscriptionPrefTag of the first
     * SKU, so the entries do not collide with active purchase keys.
     */
    fun addInactive(purchase: Purchase) {
        val inactivePurchases = getInactiveSkus(applicationContext) ?: mutableSetOf()
        inactivePurchases.add(purchase.skus[0])
        val editor = getSubscriptionSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            editor.putString(inactiveSubscriptionPrefTag(purchase.skus[0]), purchase.originalJson)
            editor.putStringSet(KEY_SUBSCRIPTION_INACTIVE_SKUS, inactivePurchases)
            editor.apply()
        }
    }

    /**
     * Removes one inactive entry and its SKU from the inactive set; it does not touch access
     * flags, since inactive purchases never grant access.
     */
    fun removeInactive(sku: String) {
        val editor = getSubscriptionSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            loadPurchase(sku)
            editor.remove(inactiveSubscriptionPrefTag(sku))
            val inactiveSkus = getInactiveSkus(applicationContext) ?: mutableSetOf()
            inactiveSkus.remove(sku)
            editor.putStringSet(KEY_SUBSCRIPTION_INACTIVE_SKUS, inactiveSkus)
            editor.apply()
        }
    }

    /**
     * Same null and skip rules as getPurchases, but read through loadInactive with the tagged
     * keys.
     */
    fun getInactives(): MutableList<Purchase>? {
        return getInactiveSkus(applicationContext)
                ?.mapNotNull { loadInactive(applicationContext, it) }
                ?.toMutableList()
    }

    /**
     * Stores the enum name under subscriptionStatusPrefTag(featureName), with a null feature for
     * the overall status; a null status removes the entry. Statuses are read back by
     * getSubscriptionStatus through SubscriptionStatus.valueOf.
     */
    fun saveSubscriptionStatus(subscriptionStatus: SubscriptionStatus?, featureName: String? = null) {
        val editor = getSubscriptionSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            if (subscriptionStatus != null) {
                // The log tag is the feature name, or "access" for the overall status.
                Log.d("status of ${featureName ?: "access"}", subscriptionStatus.name)
                editor.putString(subscriptionStatusPrefTag(featureName), subscriptionStatus.name) ?:
                        editor.remove(subscriptionStatusPrefTag(featureName))
            } else {
                editor.remove(subscriptionStatusPrefTag(featureName))
            }
            editor.apply()
        }
    }

    /**
     * Returns null when nothing is stored or when the stored name matches no SubscriptionStatus
     * constant.
     */
    fun getSubscriptionStatus(featureName: String? = null) = SubscriptionStore.getSubscriptionStatus(applicationContext, featureName)

    fun loadPurchase(sku: String) = SubscriptionStore.loadPurchase(applicationContext, sku)

    /**
     * Clears the same keys as the refresh in initializePurchases. Afterwards every
     * subscription-file access flag reads as false through the getBoolean defaults, while gup-file
     * access is untouched.
     */
    fun failClosed() {
        clearSubscriptionSharedPreferences(applicationContext)
    }

    /**
     * A call with no arguments resolves to this overload, not to the default-argument getUserData
     * below. It parses the default user data and returns null when none is stored.
     */
    fun getUserData(): GupUser? {
        try {
            // The elvis return leaves the method before any stream is built when no data is
            // stored; only UnsupportedEncodingException is caught here.
            return GupContent.deserializeGupUser(ByteArrayInputStream(loadUserData()?.toByteArray(Charset.forName("UTF-8")) ?: return null))
        } catch (e: UnsupportedEncodingException) {
            return null
        }
    }

    /**
     * Returns the stored anonymous id only when it is exactly 36 characters long, otherwise null.
     */
    fun getAnonymousId(): String? {
        return SubscriptionStore.getAnonymousId(applicationContext)
    }

    /**
     * Save the user's session keys to persistent storage.
     *
     */
    fun saveUserLoginData(llSessionKey: String?, sessionKey: String?, inAppOnlySub:Boolean = false) {
        // A null key leaves the existing stored value in place.
        saveUserLoginData(applicationContext, llSessionKey, sessionKey)
        val editor = getGupSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            llSessionKey?.apply { editor.putString(KEY_LONG_LIVED, this) }
            sessionKey?.apply { editor.putString(KEY_SESSION_KEY, this) }
            // A login made only for an in-app subscription does not mark the user as known;
            // setIsKnownUser commits through its own editor.
            if(!inAppOnlySub)
                setIsKnownUser(true)
            editor.apply()
        }
    }

    /**
     * Removes the user's data from persistent storage.
     */
    fun deleteUserLoginData(featureNames: Set<String>?=null) {
        // Unlike the companion version, this keeps CAM_EID and CONTENT_ACCESS_USER_TOKEN. It
        // clears SSO access, sets the given features' gup flags to false and removes both the
        // default and the per-feature user data.
        val editor = getGupSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            editor.remove(KEY_LONG_LIVED)
            editor.remove(KEY_SESSION_KEY)
            editor.apply()
        }
        saveUserHasGupAccess(applicationContext, false)
        featureNames?.apply { clearUserHasFeatureAccess(applicationContext, this) }
        deleteUserData(applicationContext, featureNames)

        // The stored user data is gone by now, so the entitlement pass finds nothing, and only the
        // flags derived from SKUs are rewritten.
        updateSubscriptionAccess()
    }

    /**
     * Retrieves the long-lived session key from persistent storage.
     *
     * @return The session key, null if an automatic session key is being used
     */
    fun loadLongLivedSessionKey(): String? {
        return SubscriptionStore.loadLongLivedSessionKey(applicationContext)
    }

    /**
     * Retrieves the session key from persistent storage.
     *
     * @return The session key, null if none has been saved
     */
    fun loadSessionKey(): String? {
        return SubscriptionStore.loadSessionKey(applicationContext)
    }

    /**
     * Save the user's data to persistent storage.
     *
     * @param user           The user account's data.
     * @param jsonUserData   The raw JSON version of user account's data.
     * @param featureName    Optional name of the feature this gup data is associated with
     */
    fun saveUserData(user: GupUser, jsonUserData: String, featureName: String? = null) {
        // With a featureName, the JSON goes under that feature's tag and market access under the
        // feature-name key; with none, it goes under the default tag and KEY_SSO_ACCESS. apply
        // returns the non-null receiver, so the elvis branch runs only for a null name. Market
        // access comes from user, not from parsing jsonUserData.
        val editor = getGupSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            editor.putString(userDataPrefTag(featureName), jsonUserData)
            featureName?.apply { editor.putBoolean(this, user.hasMarketAccess()) }
                    ?: editor.putBoolean(KEY_SSO_ACCESS, user.hasMarketAccess())
            // Only a 36-character id is stored, the same length getAnonymousId later accepts.
            val id = user.anonymousId
            if (id != null && id.length == 36) {
                editor.putString(KEY_USER_ODYSSEY, id)
            }
            editor.apply()
        }
    }

    /**
     * Retrieves the user's data from persistent storage.
     *
     * @param featureName Optional name of the feature this gup data is associated with.
     * @return The user's data, null if the user is not logged in or data has not been saved.
     */
    fun getUserData(featureName: String? = null): GupUser? {
        return SubscriptionStore.getUserData(applicationContext, featureName)
    }

    /**
     * Removes the user's sso access state from persistent storage.
     */
    fun deleteUserHasGupAccess(context: Context) {
        // Reads through the given context rather than applicationContext; after removal,
        // hasGupAccess reads false by default.
        val editor = getGupSharedPreferencesEditor(context)
        if (editor != null) {
            editor.remove(KEY_SSO_ACCESS)
            editor.apply()
        }
    }

    /**
     * Save the user's sso access state to persistent storage.
     *
     * @param context      The Context which this feature is being used in.
     * @param hasGupAccess True if the user has access according to their sso account
     */
    fun saveHasGupAccess(context: Context, hasGupAccess: Boolean) {
        // Writes the same key as the companion saveUserHasGupAccess.
        val editor = getGupSharedPreferencesEditor(context)
        if (editor != null) {
            editor.putBoolean(KEY_SSO_ACCESS, hasGupAccess)
            editor.apply()
        }
    }

    /**
     * Retrieves the user's sso data from persistent storage.
     *
     * @return The user's sso data, null if the user is not logged in or data has not been saved.
     */
    fun loadUserData(): String? {
        return SubscriptionStore.loadUserData(applicationContext)
    }

    /**
     * Removes the user's data from persistent storage.
     *
     * @param featureNames Optional list of names of features gup data is associated with
     */
    fun deleteUserData(featureNames: Set<String>? = null) {
        // Removes the default user data and, for each given name, its per-feature copy; a null set
        // removes only the default entry.
        val editor = getGupSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            editor.remove(KEY_USER_DATA)
            featureNames?. apply{ forEach { editor.remove(userDataPrefTag(it)) } }
            editor.apply()
        }
    }

    /**
     * Add-on keys are checked before standalone keys, and the first key found inside the SKU wins,
     * in map iteration order. Example: add-on {"plus" to "Plus"} and standalone {"pro" to "Pro"}
     * give "Plus" for "app.plus.pro". Returns null when nothing matches or both maps are null.
     */
    fun identifyFeature(sku:String): String? {
        addOnFeatures?.let { for ((k, v) in it) if(sku.contains(k)) return v }
        standaloneFeatures?: return null
        for ((k, v) in standaloneFeatures!!) if(sku.contains(k)) return v
        return null
    }

    /**
     * Same substring match as identifyFeature, but over the standalone map only; returns null when
     * that map is null or no key matches.
     */
    fun identifyStandaloneFeature(sku:String): String? {
        standaloneFeatures?: return null
        for ((k, v) in standaloneFeatures!!) if(sku.contains(k)) return v
        return null
    }

    /**
     * Runs in two passes. The first copies the stored user's entitlements into the gup file:
     * "digital" sets overall SSO access, and any other key is matched through identifyFeature and
     * written as that feature's gup flag; unmatched keys are ignored. The second pass rebuilds the
     * subscription-file flags from the stored SKUs.
     */
    fun updateSubscriptionAccess () {
        //Update gup access status based on stored user data
        SubscriptionStore.getUserData(applicationContext)?.entitlements?.forEach {
            if (it.key == "digital") {
                saveUserHasGupAccess(applicationContext, it.value)
            } else {
                identifyFeature(it.key)?.apply { saveUserHasGupFeatureAccess(applicationContext, this, it.value) }
            }
        }

        //Update subscription access
        var access = false
        // Example: standalone {"pro" to "Pro"} with SKUs {"a.pro", "a.basic"}: "a.basic" matches
        // no standalone key, so access becomes true, and "a.pro" adds "Pro". Every known feature
        // name gets an explicit true or false.
        val userFeatures = mutableSetOf<String>()
        getStoredSkus(applicationContext)?.forEach { sku ->
            if (contentAccessProvidedBy(sku)) access = true
            featureAccessProvidedBy(sku)?.apply { userFeatures.addAll(this) }
        }
        saveUserHasSubscriptionAccess(access)
        featureNames.forEach { saveUserHasFeatureAccess(it, userFeatures.contains(it)) }
    }

    /**
     * True when there is no standalone map or the SKU contains none of its keys. Example: "a.pro"
     * with {"pro" to "Pro"} gives false, and "a.basic" gives true.
     */
    fun contentAccessProvidedBy(sku: String): Boolean {
        standaloneFeatures ?: return true
        return standaloneFeatures!!.filterKeys { sku.contains(it) }.values.isEmpty()
    }

    /**
     * Standalone matches take precedence; takeIf turns an empty match into null, which falls
     * through to the add-on matches. That second branch can return an empty set, and returns null
     * only when addOnFeatures is null.
     */
    fun featureAccessProvidedBy(sku: String): Set<String>? =
        standaloneFeatures?.filterKeys { sku.contains(it) }?.values?.takeIf { it.isNotEmpty() }?.toSet()
                ?: addOnFeatures?.filterKeys { sku.contains(it) }?.values?.toSet()

    // Rewrites the stored user data so that it reports market access
    fun forceHasMarketAccess() {
        // The replacement matches only the exact text with one space after the colon, so
        // differently formatted JSON is saved unchanged. When nothing is stored, the method
        // returns before any write. Saving through saveUserData with no feature name also rewrites
        // KEY_SSO_ACCESS from the parsed user.
        var data = loadUserData()
        data = data?.replace("\"hasMarketAccess\": false", "\"hasMarketAccess\": true") ?: run { return }
        try {
            val user = GupContent.deserializeGupUser(ByteArrayInputStream(data.toByteArray(Charset.forName("UTF-8"))))
            saveUserData(user, data)
        } catch (e: UnsupportedEncodingException) {
        }
    }

    /**
     * The companion deleteUserLoginData removes this key, but the instance version does not.
     */
    fun saveAtyponid(value: String) {
        getGupSharedPreferencesEditor(applicationContext)?.apply {
            putString(CONTENT_ACCESS_USER_TOKEN, value)
            apply()
        }
    }

    /**
     * Stored in the gup file, and cleared by the companion deleteUserLoginData as well.
     */
    fun saveCamEid(value: String) {
        val editor = getGupSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            editor.putString(CAM_EID, value)
            editor.apply()
        }
    }

    /**
     * The context argument is not read; the lookup goes through applicationContext, and the result
     * is null if nothing was saved.
     */
    fun getCamEid(context: Context): String? {
        return getGupSharedPreferences(applicationContext)?.getString(CAM_EID, null)
    }

    fun getAtyponid(context: Context): String? {
        return getGupSharedPreferences(applicationContext)?.getString(CONTENT_ACCESS_USER_TOKEN, null)
    }

    /**
     * False when the flag was never written, and also false when no preferences handle is
     * available.
     */
    fun getIsKnownUser(): Boolean {
        return getGupSharedPreferences(applicationContext)?.getBoolean(KEY_HAS_EVER_LOGGED_IN, false)?: false
    }

    fun setIsKnownUser(isKnown:Boolean) {
        val editor = getGupSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            editor.putBoolean(KEY_HAS_EVER_LOGGED_IN, isKnown)
            editor.apply()
        }
    }

    /**
     * Defaults to false, so the prompt shows only after setShowStatusChangedSignInPrompt(true).
     */
    fun showStatusChangedSignInPrompt(): Boolean {
        return getGupSharedPreferences(applicationContext)?.getBoolean(KEY_SIGNIN_STATUS_CHANGED_PROMPT, false)?: false
    }

    /**
     * Same effect as setShowStatusChangedSignInPrompt(false).
     */
    fun disableStatusChangedSignInPrompt() {
        val editor = getGupSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            editor.putBoolean(KEY_SIGNIN_STATUS_CHANGED_PROMPT, false)
            editor.apply()
        }
    }

    fun setShowStatusChangedSignInPrompt(showPrompt:Boolean) {
        val editor = getGupSharedPreferencesEditor(applicationContext)
        if (editor != null) {
            editor.putBoolean(KEY_SIGNIN_STATUS_CHANGED_PROMPT, showPrompt)
            editor.apply()
        }
    }

    /**
     * Checked in order: always-on set, then the subscription-file flag, then the gup-file flag
     * under the feature name; the first true ends the check.
     */
    fun hasAnyFeatureAccess(featureName: String): Boolean =
            (alwaysOnFeatures?.contains(featureName) == true)
                    || hasFeatureSubscriptionAccess(applicationContext, featureName)
                    || hasFeatureGupAccess(applicationContext, featureName)

    /**
     * State here is process-wide and shared by all instances: the two preference handles, the
     * feature maps, the failure flags and every LiveData.
     */
    companion object {

        //--------------------------------------------------------------------------------------
        // Variables

        // "subscription" file shared prefs keys
        private const val KEY_SUBSCRIPTION_ACCESS = "subscription_access"
        // Holds the set of active SKUs; each SKU is also a key whose value is that purchase's
        // JSON.
        private const val KEY_SUBSCRIPTION_STORED_SKUS = "purchased_skus"
        // Holds the set of inactive SKUs; their JSON lives under inactiveSubscriptionPrefTag keys.
        private const val KEY_SUBSCRIPTION_INACTIVE_SKUS = "inactive_skus"

        // "gup" file shared prefs keys
            private const val KEY_SSO_ACCESS = "getGupAccessState"

        // Default user JSON, read by loadUserData and watched by gupUserLiveData and
        // gupUserRetrievedLiveData.
        private const val KEY_USER_DATA = "userData"
        private const val KEY_USER_ODYSSEY = "anonymousId"
        private const val CAM_EID = "cam_eid"
        private const val KEY_SESSION_KEY = "sessionKey"
        private const val KEY_LONG_LIVED = "lls-key"
        // Set through setIsKnownUser and read by getIsKnownUser; no logout path in this class
        // removes it.
        private const val KEY_HAS_EVER_LOGGED_IN = "hasUserEverLoggedIn"
        private const val KEY_SIGNIN_STATUS_CHANGED_PROMPT = "showSignInStatusChangedPrompt"

        private const val CONTENT_ACCESS_USER_TOKEN = "atyponid"
        // Both handles stay null until initSharedPreferences runs, which every private getter does
        // on first use.
        private var subscriptionSharedPreferences: SharedPreferences? = null
        private var gupSharedPreferences: SharedPreferences? = null

        // Private source feeding isFailOpen, loggedInOrFailOpenLiveData and hasAccessLiveData.
        private var gupFailOpenLiveData: MutableLiveData<Boolean> = MutableLiveData()
        // Plain copies of the failure states, set together with their LiveData so that
        // hasAnyAccess can read them without observing.
        var iabFailure = false
        var gupFailOpen = false
        // Defaults stay in place until initLiveData assigns new objects. Observers attached to a
        // default before that keep watching the old object, because reassigning the property does
        // not move them.
        @JvmStatic
        var loggedInLiveData: LiveData<Boolean> = ImmutableBooleanLiveData.getFalse()
        @JvmStatic
        var loggedInOrFailOpenLiveData: LiveData<Boolean> = ImmutableBooleanLiveData.getFalse()
        // Unlike the other defaults, access reads true until initLiveData replaces it.
        @JvmStatic
        var hasAccessLiveData: LiveData<Boolean> = ImmutableBooleanLiveData.getTrue()

        @JvmStatic
        var gupAccessLiveData: LiveData<Boolean> = MutableLiveData()
        @JvmStatic
        var gupUserRetrievedLiveData: LiveData<Boolean> = ImmutableBooleanLiveData.getFalse()

        // Read by hasAccessLiveData and hasSubscriptionAccessLiveData, so an IAB failure reports
        // access.
        @JvmStatic
        var iabFailureLiveData = MutableLiveData<Boolean>()
        @JvmStatic
        var hasSubscriptionAccessLiveData: LiveData<Boolean> = ImmutableBooleanLiveData.getFalse()
        // Filled once per feature name by initLiveData, and never replaced for a name it already
        // holds.
        val subscriptionsLiveData = mutableMapOf<String, LiveData<Boolean>>()

        // Constants
        private const val ROOT_SAM_PREF = "ff"
        // Legacy key read only by the migration in initSharedPreferences.
        private const val PREF_SAM_SESSION_KEY = "com.alravik.news.local.contentaccess.ContentAccessManagersessionKey"
        // Accumulates the feature names from every construction, and is read by
        // updateSubscriptionAccess.
        private var featureNames: MutableSet<String> = mutableSetOf()

        // Reads "" until initLiveData binds it to KEY_LONG_LIVED.
        var longLivedSessionKeyLiveData: LiveData<String> = MutableLiveData("")

        // Written by each construction and read by the feature-matching methods.
        private var addOnFeatures: Map<String, String>? = null
        private var standaloneFeatures: Map<String, String>? = null
        private var alwaysOnFeatures: Set<String>? = null

        // Per-feature user LiveData is created only for the feature names known when initLiveData
        // runs.
        var gupUserLiveData: LiveData<GupUser?> = MutableLiveData()
        var gupFeatureUserLiveData: Map<String, LiveData<GupUser?>> = mapOf()

        //--------------------------------------------------------------------------------------
        // Actions/Responses

        @JvmStatic
        val userCanceledLiveData = ActionLiveData<Boolean>()

        // Resets both failure states. setValue is used, so this must run on the main thread.
        @JvmStatic
        @JvmName("coldStart")
        fun coldStart() {
            iabFailureLiveData.value = false
            gupFailOpenLiveData.value = false
            gupFailOpen = false
            iabFailure = false
        }

        // Also uses setValue, so it must run on the main thread.
        @JvmStatic
        @JvmName("iabFailure")
        fun iabFailure() {
            iabFailureLiveData.value = true
            iabFailure = true
        }

        // postValue lets this run on any thread, but the LiveData update arrives later. Until then
        // isFailOpen can read false while the gupFailOpen field is already true.
        @JvmStatic
        @JvmName("gupFailOpen")
        fun gupFailOpen() {
            gupFailOpenLiveData.postValue(true)
            gupFailOpen = true
        }

        // True once gup has failed open
        val isFailOpen: Boolean
            get() = gupFailOpenLiveData.value ?: false

        @JvmStatic
        @JvmName("userCanceled")
        fun userCanceled() {
            userCanceledLiveData.sendAction(true)
        }

        // Returns null for a name that was not a feature value when initLiveData ran.
        @JvmStatic
        @JvmName("getSubscriptionLiveData")
        fun getSubscriptionLiveData(featureName: String): LiveData<Boolean>? = subscriptionsLiveData[featureName]

        //--------------------------------------------------------------------------------------
        // Shared Prefs
        @JvmStatic
        internal fun initSharedPreferences(context: Context) {
            // The first getSharedPreferences call for a file loads it from disk, which is what the
            // main-thread log refers to.
            if (Looper.myLooper() == Looper.getMainLooper())
                Log.d("SubscriptionStore", "PROBLEM: Initializing preferences in main thread")
            // Both handles are assigned before the migration check; otherwise loadSessionKey would
            // call getGupSharedPreferences, find null and re-enter this method.
            subscriptionSharedPreferences = context.getSharedPreferences("subscriptions", Context.MODE_PRIVATE)
            gupSharedPreferences = context.getSharedPreferences("gup", Context.MODE_PRIVATE)

            //Migrate user access data if it exists
            if ((SubscriptionStore.loadLongLivedSessionKey(context) == null)
                    && (SubscriptionStore.loadSessionKey(context) == null)) {
                // Runs only when neither session key is stored yet: it copies the legacy session
                // key into KEY_SESSION_KEY.
                val oldPrefs = context.getSharedPreferences(ROOT_SAM_PREF, Context.MODE_PRIVATE)
                val oldScript: String? = oldPrefs.getString(PREF_SAM_SESSION_KEY, null)
                if (oldScript != null) {
                    saveUserLoginData(context, null, oldScript)
                    // The old entry is removed under the same key it was read from, so the
                    // migration does not repeat once the new keys are cleared.
                    oldPrefs.edit().apply { remove(PREF_SAM_SESSION_KEY); }.apply()
                }
            }
        }

        // Either getter opens both files, since initSharedPreferences assigns both handles.
        private fun getSubscriptionSharedPreferences(context: Context): SharedPreferences? {
            if (subscriptionSharedPreferences == null) {
                initSharedPreferences(context)
            }

            return subscriptionSharedPreferences
        }

        private fun getSubscriptionSharedPreferencesEditor(context: Context): SharedPreferences.Editor? {
            return getSubscriptionSharedPreferences(context)?.edit()
        }

        private fun getGupSharedPreferences(context: Context): SharedPreferences? {
            if (gupSharedPreferences == null) {
                initSharedPreferences(context)
            }

            return gupSharedPreferences
        }

        private fun getGupSharedPreferencesEditor(context: Context): SharedPreferences.Editor? {
            return getGupSharedPreferences(context)?.edit()
        }

        /**
         * Removes all stored subscription data except the subscription statuses
         *
         * @param context The context in which to access [SharedPreferences]
         */
        private fun clearSubscriptionSharedPreferences(context: Context) {
            // The key set is read before editing. Every key not containing "subscriptionStatus" is
            // removed, so purchases, SKU sets, inactive entries and access flags all go, while
            // statuses stay.
            val subscriptionPreferences = getSubscriptionSharedPreferences(context)
            val keys = subscriptionPreferences?.all?.keys
            val editor = getSubscriptionSharedPreferencesEditor(context)

            if (editor != null) {

                keys?.forEach {
                    if (!it.contains("subscriptionStatus"))
                        editor.remove(it)
                }

                editor.apply()
            }
        }


        // Returns null when the set was never written, which callers treat as no purchases.
        fun getStoredSkus(context: Context): MutableSet<String>? =
                getSubscriptionSharedPreferences(context)?.getStringSet(KEY_SUBSCRIPTION_STORED_SKUS, null)

        fun getInactiveSkus(context: Context): MutableSet<String>? =
                getSubscriptionSharedPreferences(context)?.getStringSet(KEY_SUBSCRIPTION_INACTIVE_SKUS, null)

        // Rebuilds a Purchase from the stored originalJson with an empty signature string; returns
        // null when no JSON is stored under that SKU.
        private fun loadPurchase(context: Context, sku: String): Purchase? {
            return getSubscriptionSharedPreferences(context)?.getString(sku, null)?.run {
                Purchase(this, "")
            }
        }

        private fun loadInactive(context: Context, sku: String): Purchase? {
            return getSubscriptionSharedPreferences(context)?.getString(inactiveSubscriptionPrefTag(sku), null)?.run {
                Purchase(this, "")
            }
        }

        // Checks only whether JSON is stored under the SKU key; it does not parse it.
        fun hasPurchase(context: Context, sku: String): Boolean =
            getSubscriptionSharedPreferences(context)?.getString(sku, null) != null

        fun hasSubscriptionAccess(context: Context): Boolean =
            getSubscriptionSharedPreferences(context)
                    ?.getBoolean(KEY_SUBSCRIPTION_ACCESS, false) ?: false

        // Either failure flag grants access whatever the stored flags say.
        fun hasAnyAccess(context: Context): Boolean =
                gupFailOpen || iabFailure || hasKnownAccess(context)

        // Reads only the stored flags, without the failure states.
        fun hasKnownAccess(context: Context): Boolean {
            val hasSubscriptionAccess = hasSubscriptionAccess(context)
            val hasGupAccess = hasGupAccess(context)
            return hasSubscriptionAccess || hasGupAccess
        }

        // Needs a session key of either kind, stored default user data, and either stored access
        // flag. Example: session key set, user data set, subscription false, SSO true gives true.
        // The failure flags are not consulted.
        @JvmStatic
        @JvmName("loadHasAccess")
        fun loadHasAccess(context: Context): Boolean =
                (loadLongLivedSessionKey(context) != null
                        || loadSessionKey(context) != null)
                        && loadUserData(context) != null
                        && ((getSubscriptionSharedPreferences(context)?.getBoolean(KEY_SUBSCRIPTION_ACCESS, false) ?: false) ||
                        (getGupSharedPreferences(context)?.getBoolean(KEY_SSO_ACCESS, false) ?: false))

        // A null context gives false, even for an always-on feature.
        fun hasAnyFeatureAccess(context: Context?, featureName: String) : Boolean =
                (context != null
                                && ((alwaysOnFeatures?.contains(featureName) == true)
                                || hasFeatureSubscriptionAccess(context, featureName)
                                || hasFeatureGupAccess(context, featureName)))

        // Per-feature gup flags share the feature-name key with the subscription-file flags, but
        // live in the other file.
        fun hasFeatureGupAccess(context: Context, featureName: String)  =
                (getGupSharedPreferences(context)?.getBoolean(featureName, false) ?: false)

        fun hasFeatureSubscriptionAccess(context: Context, featureName: String) =
                (getSubscriptionSharedPreferences(context)?.getBoolean(featureName, false) ?: false)

        /**
         * Save the user's session keys to persistent storage.
         *
         * @param context       The Context which this feature is being used in.
         * @param llSessionKey  The long-lived session key, left unchanged if null
         * @param sessionKey    The session key, left unchanged if null
         */
        fun saveUserLoginData(context: Context, llSessionKey: String?, sessionKey: String?) {
            // Writes only the non-null keys; it does not mark the user as known.
            val editor = getGupSharedPreferencesEditor(context)
            if (editor != null) {
                llSessionKey?.apply { editor.putString(KEY_LONG_LIVED, this) }
                sessionKey?.apply { editor.putString(KEY_SESSION_KEY, this) }
                editor.apply()
            }
        }

        // Also removes CAM_EID and CONTENT_ACCESS_USER_TOKEN, but removes only the default user
        // data. Per-feature flags are left alone and access is not recomputed.
        fun deleteUserLoginData(context: Context) {
            val editor = getGupSharedPreferencesEditor(context)
            if (editor != null) {
                editor.remove(KEY_LONG_LIVED)
                editor.remove(CAM_EID)
                editor.remove(CONTENT_ACCESS_USER_TOKEN)
                editor.remove(KEY_SESSION_KEY)
                editor.apply()
            }
            saveUserHasGupAccess(context, false)
            deleteUserData(context)
        }

        /**
         * Retrieves the long-lived session key from persistent storage.
         *
         * @param context The Context which this feature is being used in.
         * @return The session key, null if an automatic session key is being used
         */
        fun loadLongLivedSessionKey(context: Context): String? =
            getGupSharedPreferences(context)?.getString(KEY_LONG_LIVED, null)

        /**
         * Retrieves the session key from persistent storage.
         *
         * @param context The Context which this feature is being used in.
         * @return The session key, null if none has been saved
         */
        fun loadSessionKey(context: Context): String? =
            getGupSharedPreferences(context)?.getString(KEY_SESSION_KEY, null)

        /**
         * Save the user's sso access state to persistent storage.
         *
         * @param context      The Context which this feature is being used in.
         * @param hasGupAccess True if the user has access according to their sso account
         */
        fun saveUserHasGupAccess(context: Context, hasGupAccess: Boolean) {
            // Same write as the instance saveHasGupAccess.
            val editor = getGupSharedPreferencesEditor(context)
            if (editor != null) {
                editor.putBoolean(KEY_SSO_ACCESS, hasGupAccess)
                editor.apply()
            }
        }

        // Written by the entitlement pass in updateSubscriptionAccess, and read by
        // hasFeatureGupAccess.
        fun saveUserHasGupFeatureAccess(context: Context, featureName: String, hasAccess: Boolean) {
            val editor = getGupSharedPreferencesEditor(context)
            if (editor != null) {
                editor.putBoolean(featureName, hasAccess)
                editor.apply()
            }
        }

        // Writes false rather than removing the keys; readers get false either way, through the
        // getBoolean default.
        fun clearUserHasFeatureAccess(context: Context, featureNames: Set<String>) {
            val editor = getGupSharedPreferencesEditor(context)
            if (editor != null) {

                featureNames.forEach { editor.putBoolean(it, false) }

                editor.apply()
            }
        }



        /**
         * Retrieves the user's sso access state from persistent storage.
         *
         * @param context The Context which this feature is being used in.
         * @return True if the user has access according to their sso account, false if not or not saved.
         */
        fun hasGupAccess(context: Context) =
            getGupSharedPreferences(context)?.getBoolean(KEY_SSO_ACCESS, false) ?: false

        /**
         * Save the user's data to persistent storage.
         *
         * @param context The Context which this feature is being used in.
         * @param user    The user account's data.
         */
        fun saveUserData(context: Context, user: GupUser) {
            // Stores any non-null id whatever its length, but getAnonymousId returns it only if it
            // is 36 characters long.
            val editor = getGupSharedPreferencesEditor(context)
            if (editor != null) {
                editor.putString(KEY_USER_DATA, user.rawJson)
                val id = user.anonymousId
                if (id != null) {
                    editor.putString(KEY_USER_ODYSSEY, id)
                }
                editor.apply()
            }
        }

        /**
         * Retrieves the user's data from persistent storage.
         *
         * @param context The Context which this feature is being used in.
         * @return The user's data, null if the user is not logged in or data has not been saved.
         */
        fun loadUserData(context: Context, featureName: String? = null) = getGupSharedPreferences(context)
                ?.getString(userDataPrefTag(featureName), null)

        // Same parsing as the instance overload, but it can read a feature's copy; returns null
        // when nothing is stored under that tag.
        fun getUserData(context: Context, featureName: String? = null): GupUser? {
            try {
                return GupContent.deserializeGupUser(ByteArrayInputStream(loadUserData(context, featureName)?.toByteArray(Charset.forName("UTF-8"))
                        ?: return null))
            } catch (e: UnsupportedEncodingException) {
                return null
            }
        }


        /**
         * Retrieves the user's odyssey id from persistent storage.
         *
         * @param context The Context which this feature is being used in.
         * @return The user's odyssey id from where it is stored, null if not present or deleted at logout
         */
        fun getAnonymousId(context: Context): String? {
            // Values of any other length are treated as absent.
            val token = getGupSharedPreferences(context)
                    ?.getString(KEY_USER_ODYSSEY, null)
            return if (token != null && token.length == 36) token
            else null
        }

        /**
         * Removes the user's data from persistent storage.
         *
         * @param context The Context which this feature is being used in.
         */
        fun deleteUserData(context: Context, featureNames: Set<String>? = null) {
            // A null set removes only the default user entry.
            val editor = getGupSharedPreferencesEditor(context)
            if (editor != null) {
                editor.remove(KEY_USER_DATA)
                featureNames?.apply { forEach { editor.remove(userDataPrefTag(it)) } }
                editor.apply()
            }
        }

        /**
         * Retrieves the user's subscription status
         *
         * @return The user's subscription status, null if no status has been recieved
         */
        fun getSubscriptionStatus(context: Context, featureName: String? = null): SubscriptionStatus? {
            // valueOf throws IllegalArgumentException for an unknown name, which is turned into
            // null.
            try {
                return SubscriptionStatus.valueOf(getSubscriptionSharedPreferences(context)
                        ?.getString(subscriptionStatusPrefTag(featureName), null)
                        ?: return null)
            } catch (e: IllegalArgumentException) {
                return null
            }
        }

        /**
         * Removes the user's subscription status from persistent storage.
         */
        fun deleteSubscriptionStatus(context: Context, featureNames: Set<String>? = null) {
            // Removes only the per-feature statuses of the given names; the overall status, stored
            // under the null-feature tag, stays, and a null set removes nothing.
            val editor = getSubscriptionSharedPreferencesEditor(context)
            if (editor != null) {
                featureNames?.apply { forEach { editor.remove(subscriptionStatusPrefTag(it)) } }
                editor.apply()
            }
        }

        // Each block runs only when its preference handle is already open; otherwise the defaults
        // declared above remain.
        private fun initLiveData(featureNames: Set<String>?, alwaysOnFeatures: Set<String>?) {
            gupSharedPreferences
                    ?.apply {
                        // Feature-specific user LiveData follows the userDataPrefTag keys used by
                        // saveUserData with a feature name.
                        gupUserLiveData = objectLiveData(this, KEY_USER_DATA, GupUser::class.java)
                        val featureUserLiveData = mutableMapOf<String,LiveData<GupUser?>>()
                        featureNames?.forEach { featureUserLiveData[it] = objectLiveData(this, userDataPrefTag(it), GupUser::class.java) }
                        gupFeatureUserLiveData = featureUserLiveData

                        // True while the stored user has a non-empty guid
                        val hasUserIdMediator = MediatorLiveData<Boolean>()
                        // Recomputed each time the stored default user changes; a null user or an
                        // empty guid gives false.
                        hasUserIdMediator.addSource(gupUserLiveData) { user ->
                            hasUserIdMediator.value = !user?.guid.isNullOrEmpty()
                        }
                        // Logged in means a long-lived or a normal session key, and a user with a
                        // non-empty guid.
                        loggedInLiveData = BooleanAndLiveData(
                                BooleanOrLiveData(nonNullStringLiveData(this, KEY_LONG_LIVED), nonNullStringLiveData(this, KEY_SESSION_KEY)),
                                hasUserIdMediator)

                        // Also true once gupFailOpen has posted true.
                        loggedInOrFailOpenLiveData = BooleanOrLiveData(loggedInLiveData, gupFailOpenLiveData)

                        gupAccessLiveData = booleanLiveData(this, KEY_SSO_ACCESS, false)
                        gupUserRetrievedLiveData = nonNullStringLiveData(this, KEY_USER_DATA)

                        longLivedSessionKeyLiveData = stringLiveData(this, KEY_LONG_LIVED, "")
                    }

            // Assigned only when both files are open. It ORs the subscription flag, the SSO flag
            // and both failure sources.
            subscriptionSharedPreferences
                    ?.let { booleanLiveData(it, KEY_SUBSCRIPTION_ACCESS, false) }
                    ?.let { lhs ->
                        gupSharedPreferences
                                ?.let { booleanLiveData(it, KEY_SSO_ACCESS, false) }
                                ?.let { rhs ->
                                    hasAccessLiveData = BooleanOrLiveData(lhs, rhs, gupFailOpenLiveData, iabFailureLiveData)
                                }
                    }

            // Ignores SSO access and fail-open; only an IAB failure can override the stored flag.
            subscriptionSharedPreferences
                    ?.let { booleanLiveData(it, KEY_SUBSCRIPTION_ACCESS, false) }
                    ?.let { lhs -> hasSubscriptionAccessLiveData = BooleanOrLiveData(lhs, iabFailureLiveData) }

            // Names already present are skipped, so a later construction adds only new names.
            featureNames?.forEach { name ->
                if(!subscriptionsLiveData.containsKey(name)) {
                    // Always-on features get a fixed true that never follows storage.
                    if(alwaysOnFeatures?.contains(name) == true) {
                        subscriptionsLiveData[name] = ImmutableBooleanLiveData.getTrue()
                    } else {
                        // Without the subscriptions file, no entry is created for this name, and
                        // getSubscriptionLiveData returns null for it.
                        subscriptionSharedPreferences
                                ?.let { sharedPreference ->
                                    booleanLiveData(sharedPreference, name, false)
                                            ?.let { lhs ->
                                                lhs
                                                        .let { BooleanOrLiveData(it) }
                                                        .also {
                                                            // The gup-file flag under the same name is added to
                                                            // the OR only when that file is open, matching the
                                                            // three-way check in hasAnyFeatureAccess minus the
                                                            // always-on case.
                                                            gupSharedPreferences
                                                                    ?.let { sharedPreference ->
                                                                        booleanLiveData(sharedPreference, name, false).let { rhs ->
                                                                            if(rhs != null) it.add(rhs)
                                                                        }
                                                                    }
                                                        }
                                            }
                                }?.let { subscriptionsLiveData[name] = it }
                    }
                }
            }
        }
    }
}
