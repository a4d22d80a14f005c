/*
 * Wraps the Play Billing client for subscription purchases. It connects first, and once setup
 * succeeds it checks subscription support, queries owned subscriptions and caches SKU details for
 * the configured list. Each purchased subscription is handed to Gup.validatePurchaseCoroutine, and
 * every outcome flows into handlePurchaseResult. During the startup query, results are gathered in
 * validPurchases and purchaseStates and reported together through onPurchasesInitialized; when
 * those lists are null, as after onPurchasesUpdated, each result is reported on its own. Valid
 * purchases are acknowledged in both paths, and the companion's init must run before getInstance.
 */
package com.alravik.android.subscriptions

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.alravik.android.content.gup.impl.GupStatus
import com.alravik.android.content.gup.impl.GupStatusResponse
import kotlin.jvm.JvmStatic

class BillingService
private constructor(
    private val applicationContext: Context,
    private val listener: BillingListener?,
    private val skuList: List<String>? = null
) :
    PurchasesUpdatedListener, BillingClientStateListener {

    // onPurchasesInitialized reports a whole startup batch, while onPurchaseAdded and
    // onValidationFailed report single purchases outside a batch; onPurchaseValidating is sent
    // before each validation in both modes.
    interface BillingListener {
        fun onPurchasesInitialized(
            newPurchases: List<Purchase>,
            subscriptionStates: List<GupStatusResponse?>?
        )

        fun onPermanentFailure()
        fun onTransientFailure()
        fun onUserCanceled()
        fun onValidationFailed(purchase: Purchase)
        fun onPurchaseValidating(purchase: Purchase)
        fun onPurchaseAdded(purchase: Purchase, subscriptionState: GupStatusResponse?)
    }

    // Assigned in init, so calling disconnect, refreshPurchases or any query before init throws
    // UninitializedPropertyAccessException.
    private lateinit var playStoreBillingClient: BillingClient
    private var simulatedIABFailure = false
    // SKU details keyed by SKU id, filled by querySkuDetailsAsync and by launchBillingFlow when it
    // fetches a missing SKU; a repeated SKU overwrites its entry.
    private val skuDetails = LinkedHashMap<String, SkuDetails>()
    // Non-null only while a startup batch is open, with purchaseStates kept parallel to it, one
    // state per valid purchase; a null list sends handlePurchaseResult down the single-purchase
    // path.
    private var validPurchases: MutableList<Purchase>? = null
    private var purchaseStates: MutableList<GupStatusResponse?>? = null
    // Number of results still expected for the open batch, set from the query result size and
    // decremented by each batch-mode handlePurchaseResult call.
    private var validityCount = 0

    fun init() {
        instantiateAndConnectToPlayBillingService()
    }

    fun getSkuDetails(sku: String): SkuDetails? {
        return this.skuDetails.get(sku)
    }

    // The client is built with pending purchases enabled and this object as purchase listener;
    // connectToPlayBillingService then registers this object as the connection-state listener too.
    private fun instantiateAndConnectToPlayBillingService() {
        playStoreBillingClient =
            BillingClient.newBuilder(applicationContext)
                .enablePendingPurchases()
                .setListener(this)
                .build()
        connectToPlayBillingService()
    }

    fun disconnect() {
        playStoreBillingClient.endConnection()
    }

    // Returns true only when a connection attempt was started; a client that is already ready is
    // left alone and false is returned.
    private fun connectToPlayBillingService(): Boolean {
        Log.d(LOG_TAG, "connectToPlayBillingService")
        if (!playStoreBillingClient.isReady()) {
            playStoreBillingClient.startConnection(this)
            return true
        }
        return false
    }

    // When not ready, the refresh happens indirectly: startConnection leads to
    // onBillingSetupFinished, which runs initializePurchases on OK.
    fun refreshPurchases() {
        if (!playStoreBillingClient.isReady()) {
            playStoreBillingClient.startConnection(this)
        } else {
            initializePurchases()
        }
    }

    // Sorts setup results into three outcomes: OK starts the purchase query, ERROR is reported as
    // transient, and every other code as permanent.
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode

        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Log.d(LOG_TAG, "onBillingSetupFinished successfully")
                initializePurchases()
            }
            // A developer error whose message says a connection is already in progress is dropped
            // without notifying the listener; any other developer error counts as permanent.
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                val debugMessage = billingResult.debugMessage
                if (!debugMessage
                        .contains("Client is already in the process of connecting to billing service")
                ) {
                    Log.d(LOG_TAG, billingResult.debugMessage)
                    listener?.onPermanentFailure()
                }
            }
            BillingClient.BillingResponseCode.ERROR -> {
                Log.d(LOG_TAG, billingResult.debugMessage)
                listener?.onTransientFailure()
            }
            else -> {
                Log.d(LOG_TAG, billingResult.debugMessage)
                listener?.onPermanentFailure()
            }
        }
    }

    // Missing subscription support ends here with onPermanentFailure, so neither purchases nor SKU
    // details are queried.
    private fun initializePurchases() {
        if (simulatedIABFailure || !isSubscriptionSupported()) {
            listener?.onPermanentFailure()
            return
        }

        queryPurchasesAsync()
        if (skuList != null) {
            querySkuDetailsAsync(BillingClient.SkuType.SUBS, skuList)
        }
    }

    // The reconnect is posted to the main looper rather than run inside this callback, and
    // connectToPlayBillingService starts a connection only if the client is not ready.
    override fun onBillingServiceDisconnected() {
        Log.d(LOG_TAG, "onBillingServiceDisconnected")
        Handler(Looper.getMainLooper()).post { connectToPlayBillingService() }
    }

    // Batch example: two purchases set validityCount to 2. A valid first result is stored and the
    // count drops to 1; an invalid second result only drops it to 0. One purchase is then
    // acknowledged and reported with its state, and both lists are nulled to close the batch.
    private fun handlePurchaseResult(
        purchase: Purchase,
        valid: Boolean,
        subscriptionState: GupStatusResponse?
    ) {
        this.validPurchases?.let {
            if (valid) {
                it.add(purchase)
                purchaseStates?.add(subscriptionState)
            }
            if (--validityCount == 0) {
                // toList gives the acknowledgment and the listener copies rather than the batch
                // lists themselves.
                this.validPurchases?.toList()?.let {
                    acknowledgePurchasesAsync(it)
                    listener?.onPurchasesInitialized(it, purchaseStates?.toList())
                }

                validPurchases = null
                purchaseStates = null
            }
        } ?: run {
            // Outside a batch each result is reported alone, and only a valid purchase is
            // acknowledged.
            if (valid) {
                acknowledgePurchasesAsync(listOf(purchase))
                listener?.onPurchaseAdded(purchase, subscriptionState)
            } else {
                listener?.onValidationFailed(purchase)
            }
        }
    }

    // Fresh lists open a new startup batch, replacing any batch still in progress.
    private fun queryPurchasesAsync() {
        validPurchases = ArrayList()
        purchaseStates = ArrayList()
        Log.d(LOG_TAG, "queryPurchasesAsync called")

        // Query Google Play to get active subscriptions
        playStoreBillingClient.queryPurchasesAsync(
            BillingClient.SkuType.SUBS,
            fun(
                billingResult: BillingResult,
                queryPurchasesList: List<Purchase>
            ) {
                val newPurchases = mutableListOf<Purchase>()

                // A failed query reports a transient failure and processes nothing.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    listener?.onTransientFailure()
                    return
                }

                newPurchases.addAll(queryPurchasesList)
                Log.d(LOG_TAG, "queryPurchasesAsync SUBS results: " +
                        queryPurchasesList.size)

                // The counter takes the size of the whole returned list.
                validityCount = newPurchases.size

                // With nothing owned, no validation runs, so the empty result is reported straight
                // away, posted to the main looper with null states.
                if (newPurchases.isEmpty()) {
                    listener?.let {
                        Handler(Looper.getMainLooper()).post {
                            it.onPurchasesInitialized(newPurchases, null)
                        }
                    }
                } else {
                    processPurchases(newPurchases)
                }
            }
        )
    }

    // Shared by the startup query and onPurchasesUpdated; whether a result is batched depends only
    // on validPurchases at the moment that result arrives.
    private fun processPurchases(purchases: List<Purchase>) {
        Log.d(LOG_TAG, "processPurchases called")
        Log.d(LOG_TAG, "processPurchases newBatch content $purchases")

        // Purchases in any state other than PURCHASED or PENDING are skipped silently, and pending
        // ones are only logged.
        purchases.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                listener?.onPurchaseValidating(purchase)
                Gup.validatePurchaseCoroutine(
                    purchase,
                    { gupStatus: GupStatus ->
                        // Only a 500 status marks the purchase as invalid.
                        handlePurchaseResult(purchase,
                            gupStatus.status != 500, gupStatus.response)
                    },
                    {
                        // Validation did not complete; the purchase is treated as valid.
                        handlePurchaseResult(purchase, true, null)
                    })
            } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                Log.d(LOG_TAG, "Received a pending purchase of SKU: ${purchase.skus[0]}")
            }
        }
    }

    fun consumePurchaseAsync(purchase: Purchase) {
        consumePurchaseAsync(purchase.purchaseToken)
    }

    // The consume result is only logged; no listener callback reports it.
    fun consumePurchaseAsync(purchaseToken: String) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        playStoreBillingClient.consumeAsync(consumeParams) { billingResult, _ ->
            Log.w(LOG_TAG, "consumePurchaseAsync: status=${billingResult.responseCode}")
        }
    }

    // Only purchases not yet marked acknowledged are sent. Each request is independent, and its
    // result is only logged.
    private fun acknowledgePurchasesAsync(purchases: List<Purchase>) {
        for (purchase in purchases) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken).build()
                playStoreBillingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                    if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d(LOG_TAG, "acknowledgePurchasesAsync response is OK")
                    } else {
                        Log.d(LOG_TAG, "acknowledgePurchasesAsync response is ${it.debugMessage}")
                    }
                }
            }

        }
    }

    private fun isSubscriptionSupported(): Boolean {
        val billingResult =
            playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        val succeeded: Boolean
        when (billingResult.responseCode) {
            // A disconnected service triggers a reconnect but still returns false, so the current
            // initializePurchases call reports a permanent failure.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                    connectToPlayBillingService()
                    succeeded = false
                }
            BillingClient.BillingResponseCode.OK -> succeeded = true
            else -> {
                    Log.w(LOG_TAG, "isSubscriptionSupported() error: ${billingResult.debugMessage}")
                    succeeded = false
                }
            }
        return succeeded
    }

    // Results land only in the skuDetails cache; a failed query is logged and leaves the cache
    // unchanged.
    private fun querySkuDetailsAsync(@BillingClient.SkuType skuType: String,
                                     skuList: List<String>) {
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build()
        Log.d(LOG_TAG, "querySkuDetailsAsync for $skuType")

        playStoreBillingClient.querySkuDetailsAsync(params)
            { billingResult, skuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    skuDetailsList?.let { it ->
                        for (skuDetails in it) {
                            val sku = skuDetails.getSku()
                            this.skuDetails[sku] = skuDetails
                        }
                    }
                } else {
                    Log.e(LOG_TAG, billingResult.debugMessage)
                }
            }
    }

    // Holds the arguments from the last init so that getInstance can build instances without
    // parameters.
    companion object {
        private const val LOG_TAG = "BillingService"

        /**
         * lateinit, so calling getInstance before any init throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var applicationContext: Context
        private var listener: BillingListener? = null
        private var skuList: List<String>? = null

        @JvmStatic
        fun init(context: Context, listener: BillingListener?, skuList: List<String>?): BillingService {
            // Keeping the application context rather than the one passed in keeps an Activity from
            // being held by the companion.
            this.applicationContext = context.applicationContext
            this.listener = listener
            this.skuList = skuList

            return getInstance()
        }

        /**
         * Not a cached singleton: every call builds a new BillingService with its own
         * BillingClient and starts connecting it.
         */
        @JvmStatic
        fun getInstance() = BillingService(applicationContext, listener, skuList).also {
            it.init()
        }
    }

    // With cached details the flow launches at once. Otherwise the SKU is queried, and the flow is
    // launched from the callback for each returned entry, which is also cached.
    fun launchBillingFlow(activity: Activity, sku: String, oldPurchase: Purchase?): Boolean {
        var result = true
        val skuDetails = this.getSkuDetails(sku)
        if (skuDetails == null) {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(listOf(sku))
                .setType(BillingClient.SkuType.SUBS).build()

            playStoreBillingClient.querySkuDetailsAsync(params)
            { billingResult, skuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if ((skuDetailsList ?: emptyList<SkuDetails>()).isEmpty()) {
                        Log.e(LOG_TAG, "No SKU details")
                    } else {
                        skuDetailsList?.forEach { item ->
                            val skuDetails = item.getSku()
                            this.skuDetails[skuDetails] = item
                            result = launchBillingFlow(activity, item, oldPurchase)
                        }
                    }
                } else {
                    result = false
                    Log.e(LOG_TAG, billingResult.debugMessage)
                }
            }
        } else {
            result = launchBillingFlow(activity, skuDetails, oldPurchase)
        }

        return result
    }

    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails,
                          oldPurchase: Purchase?): Boolean {
        val flowParamBuilder = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)

        // With an old purchase, the flow becomes a subscription change that replaces the
        // subscription behind the old token using IMMEDIATE_WITH_TIME_PRORATION.
        oldPurchase?.let {
            val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldSkuPurchaseToken(oldPurchase.purchaseToken)
                .setReplaceSkusProrationMode(
                    BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION)
                .build()

            flowParamBuilder.setSubscriptionUpdateParams(updateParams)
        }

        val totalResult = playStoreBillingClient.launchBillingFlow(activity,
            flowParamBuilder.build())

        // True means only that the flow launched; the purchase outcome arrives later in
        // onPurchasesUpdated.
        return totalResult.responseCode == BillingClient.BillingResponseCode.OK
    }

    private fun isUpgrade(sku: String?, skusToUpgrade: MutableSet<String>?): String? {
        skusToUpgrade?.remove(sku)
        return skusToUpgrade?.firstOrNull()
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.d(LOG_TAG, "onPurchasesUpdated")

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases?.let {
                // Nulling the batch lists abandons any open startup batch and puts these purchases
                // on the single-purchase path, so each is reported through onPurchaseAdded or
                // onValidationFailed.
                validPurchases = null
                purchaseStates = null
                processPurchases(it)
            }
            BillingClient.BillingResponseCode.USER_CANCELED ->
                listener?.onUserCanceled()
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ->
                connectToPlayBillingService()
            // When the item is already owned, the owned subscriptions are queried again as a fresh
            // startup batch, which is reported through onPurchasesInitialized.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.d(LOG_TAG, billingResult.debugMessage)
                queryPurchasesAsync() // Get the error purchases.
            }
            else -> Log.i(LOG_TAG, billingResult.debugMessage)
        }
    }
}
