/*
 * Stand-in for Google Play's billing service (com.android.vending's InAppBillingService), which these
 * machines lack. Under Robolectric, install() makes the billing library's bind intent resolve to this
 * Binder, which answers the AIDL calls of com.android.vending.billing.IInAppBillingService as the
 * library's proxy sends them: setup succeeds and subscriptions are supported; SKU details are made
 * for the SKUs asked (plain "subs" details in USD, no intro price); there are no purchases; a purchase
 * flow ends unpaid (USER_CANCELED). Only a test's own call, nextPurchaseSucceeds(), makes the next
 * flow end with a purchase, which later purchase queries return and acknowledgePurchase acknowledges.
 * The flow runs the library's ProxyBillingActivity, whose buy intent's result is delivered on the
 * main looper.
 */
package stubs

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import com.android.billingclient.api.ProxyBillingActivity
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

object BillingServiceStub {
    private const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"
    private const val BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND"
    private const val CHECKOUT = "stubs.billing.CHECKOUT"
    private val component = ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService")

    private class Made(val type: String, val json: JSONObject)

    private val purchases = mutableListOf<Made>()
    private val tokens = LinkedHashSet<String>()
    private var count = 0
    private var succeedNext = false
    private var application: Application? = null

    /** Tokens of the purchases this stand-in made (since the last reset). */
    val purchaseTokens: Set<String>
        @Synchronized get() = tokens.toSet()

    /** A test's own call: the next purchase flow ends paid (OK with a purchase) instead of USER_CANCELED. */
    @Synchronized
    fun nextPurchaseSucceeds() {
        succeedNext = true
    }

    /** Forgets purchases, tokens and a pending nextPurchaseSucceeds(). */
    @Synchronized
    fun reset() {
        purchases.clear()
        tokens.clear()
        count = 0
        succeedNext = false
    }

    /** Makes [app]'s package manager resolve and bind the billing service to this stand-in; resets on a new application. */
    @Synchronized
    fun install(app: Application) {
        if (app !== application) {
            reset()
            application = app
        }
        val packageManager = shadowOf(app.packageManager)
        packageManager.addServiceIfNotPresent(component)
        if (packageManager.getIntentFiltersForService(component).isEmpty()) {
            packageManager.addIntentFilterForService(component, IntentFilter(BIND_ACTION))
        }
        val bindIntent = Intent(BIND_ACTION).setPackage(component.packageName).setComponent(component)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent, component, Service(app))
    }

    private class Service(val app: Application) : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            if (code !in FIRST_CALL_TRANSACTION..LAST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags)
            data.enforceInterface(DESCRIPTOR)
            data.readInt() // API version
            data.readString() // package name
            val answer: Any = when (code) {
                // Always OK for any type here; Play answers per type and device.
                1 -> 0 // isBillingSupported(type)
                10 -> 0.also { data.readString(); bundle(data) } // isBillingSupportedExtraParams(type, extras)
                2, 901 -> skuDetails(data.readString()!!, bundle(data)!!) // getSkuDetails[ExtraParams](type, skus[, extras])
                3, 8 -> buyIntent(data.readString()!!, data.readString()!!) // getBuyIntent[ExtraParams](sku, type, payload[, extras])
                // The continuation token is not read: every purchase comes in one page, with no
                // INAPP_CONTINUATION_TOKEN as Play may send.
                4, 11 -> purchased(data.readString()!!) // getPurchases[ExtraParams](type, continuation[, extras])
                5 -> consume(data.readString()!!) // consumePurchase(token)
                12 -> result(consume(data.readString()!!)) // consumePurchaseExtraParams(token, extras)
                902 -> result(acknowledge(data.readString()!!)) // acknowledgePurchaseExtraParams(token, extras)
                else -> return super.onTransact(code, data, reply, flags)
            }
            reply!!.writeNoException()
            if (answer is Bundle) {
                reply.writeInt(1)
                answer.writeToParcel(reply, 0)
            } else {
                reply.writeInt(answer as Int)
            }
            return true
        }

        private fun bundle(data: Parcel): Bundle? = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null

        private fun result(code: Int) = Bundle().apply { putInt("RESPONSE_CODE", code) }

        private fun skuDetails(type: String, skus: Bundle) = result(0).apply {
            putStringArrayList("DETAILS_LIST", ArrayList(skus.getStringArrayList("ITEM_ID_LIST").orEmpty().map { sku ->
                val annual = sku.contains("annual")
                // Price and period come from the SKU's name here, not from Play's product setup:
                // "annual" gives $99.99 a year, else $9.99 a month.
                val micros = if (annual) 99_990_000L else 9_990_000L
                JSONObject()
                    .put("productId", sku).put("type", type)
                    .put("price", if (annual) "$99.99" else "$9.99").put("price_amount_micros", micros)
                    .put("price_currency_code", "USD").put("title", sku).put("description", "Subscription $sku")
                    .put("subscriptionPeriod", if (annual) "P1Y" else "P1M")
                    .toString()
            }))
        }

        private fun purchased(type: String) = synchronized(BillingServiceStub) {
            val mine = purchases.filter { it.type == type }
            result(0).apply {
                putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(mine.map { it.json.getString("productId") }))
                putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(mine.map { it.json.toString() }))
                // Not a Play signature, so a check against the app's public key fails.
                putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(mine.map { "stub-signature" }))
            }
        }

        private fun consume(token: String) = synchronized(BillingServiceStub) {
            if (purchases.removeAll { it.json.getString("purchaseToken") == token }) 0 else 8 // OK, ITEM_NOT_OWNED
        }

        private fun acknowledge(token: String) = synchronized(BillingServiceStub) {
            val purchase = purchases.find { it.json.getString("purchaseToken") == token } ?: return 8 // ITEM_NOT_OWNED
            purchase.json.put("acknowledged", true)
            0
        }

        /**
         * The buy intent's outcome is settled now; once the library has started ProxyBillingActivity
         * with it, the activity is run on the main looper and gets the outcome as its result.
         */
        private fun buyIntent(sku: String, type: String): Bundle {
            val paid = synchronized(BillingServiceStub) { succeedNext.also { succeedNext = false } }
            val checkout = Intent(CHECKOUT).setPackage(app.packageName).putExtra("sku", sku)
            val buyIntent = PendingIntent.getActivity(app, 0, checkout, PendingIntent.FLAG_IMMUTABLE)
            Handler(Looper.getMainLooper()).post { finishFlow(buyIntent, if (paid) purchase(sku, type) else null) }
            return result(0).apply { putParcelable("BUY_INTENT", buyIntent) }
        }

        private fun purchase(sku: String, type: String): JSONObject = synchronized(BillingServiceStub) {
            val n = ++count
            val json = JSONObject()
                .put("orderId", "GPA.stub-$n").put("packageName", app.packageName).put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0) // 0: purchased (4: pending)
                .put("purchaseToken", "stub-token-$n").put("quantity", 1)
                .put("autoRenewing", true).put("acknowledged", false)
            purchases += Made(type, json)
            tokens += "stub-token-$n"
            json
        }

        private fun finishFlow(buyIntent: PendingIntent, purchase: JSONObject?) {
            val instrumentation = shadowOf(app)
            val started = instrumentation.peekNextStartedActivity()
            val proxyIntent = if (started?.component?.className == ProxyBillingActivity::class.java.name) {
                instrumentation.nextStartedActivity
            } else {
                Intent(app, ProxyBillingActivity::class.java).putExtra("BUY_INTENT", buyIntent)
            }
            val controller = Robolectric.buildActivity(ProxyBillingActivity::class.java, proxyIntent).setup()
            val proxy = shadowOf(controller.get())
            val request = proxy.lastIntentSenderRequest
            // Robolectric records the buy intent the activity sent as a started activity: take it off.
            if (instrumentation.peekNextStartedActivity()?.action == CHECKOUT) instrumentation.nextStartedActivity
            val result = Intent()
            if (purchase == null) {
                result.putExtra("RESPONSE_CODE", 1).putExtra("DEBUG_MESSAGE", "User canceled.")
            } else {
                result.putExtra("RESPONSE_CODE", 0).putExtra("DEBUG_MESSAGE", "")
                    .putExtra("INAPP_PURCHASE_DATA", purchase.toString()).putExtra("INAPP_DATA_SIGNATURE", "stub-signature")
            }
            proxy.callOnActivityResult(request.requestCode, if (purchase == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
            controller.pause().stop().destroy()
        }
    }
}
