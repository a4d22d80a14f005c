package stubs

import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the user platform (GUP), a sign-in service that can't be had here; served by
 * StubServer on its login and user hosts. Signing in on the login pages signs in one account of
 * its own (a new one for create-account) and sends the browser back with lls-key and session-key.
 * User data: the signed-in user for a known lls-key, with no entitlements; else an anonymous user;
 * either has market access to a product (the user path's UAID) when a test grants it, and the
 * signed-in user to the product of a purchase it sent (under that UAID) that was valid.
 * A purchase is valid only if the billing stand-in made it. Logout, events and attributes answer
 * as the app's parsers read them.
 */
object GupStub {
    private val mapper = ObjectMapper()

    /** lls-key → guid of the signed-in account. */
    private val sessions = ConcurrentHashMap<String, String>()
    private val attributes = ConcurrentHashMap<String, Any?>()
    private const val READER = "reader-guid-0001"

    /** The products (UAIDs) whose user data gives the reader market access, as a test grants them. */
    val marketAccess: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** (guid, UAID) → the token of the valid purchase that the reader sent for that product. */
    private val purchased = ConcurrentHashMap<Pair<String, String>, String>()

    fun answer(host: String, request: RecordedRequest): MockResponse? {
        val url = request.requestUrl ?: return null
        val path = url.encodedPath()
        return when {
            host.startsWith("login") && host.endsWith("news-site.example") -> signIn(url)
            !host.startsWith("user") || !host.endsWith("news-site.example") -> null
            path.endsWith("/user/purchase/google") || path.endsWith("/user/purchase/validate/google") ->
                json(validate(request.body.clone().readUtf8(), url.queryParameter("lls-key")?.let { sessions[it] }, url.pathSegments().first()))
            path.endsWith("/user/logout/") -> MockResponse()
            path.contains("/event/native_") -> MockResponse()
            path.endsWith("/user/attributes/") -> userAttributes(request)
            path.endsWith("/user/") -> json(user(url.queryParameter("lls-key"), url.queryParameter("anonymous-id"), url.pathSegments().first()))
            path.endsWith("/user/enewspaper") -> null   // the e-newspaper page: a data file
            else -> MockResponse().setResponseCode(404)
        }
    }

    /** The login, create-account and account-lookup pages, as a reader who signs in at once. */
    private fun signIn(url: okhttp3.HttpUrl): MockResponse {
        val back = url.queryParameter("authenticated-url") ?: return MockResponse().setResponseCode(400)
        val guid = if (url.queryParameter("requested-state") == "create-account") UUID.randomUUID().toString() else READER
        val llsKey = "lls-" + UUID.randomUUID()
        sessions[llsKey] = guid
        return MockResponse().setResponseCode(302)
            .setHeader("Location", "$back?lls-key=$llsKey&session-key=session-" + UUID.randomUUID())
    }

    private fun user(llsKey: String?, anonymousId: String?, uaid: String): Map<String, Any?> {
        val guid = llsKey?.let { sessions[it] }
        val hasMarketAccess = uaid in marketAccess || guid?.let { purchased[it to uaid] } in BillingServiceStub.purchaseTokens
        val user = if (guid != null) mapOf(
            "guid" to guid, "anonymousId" to (anonymousId ?: UUID.randomUUID().toString()), "email" to "reader@news-site.example",
            "firstName" to "Reader", "isAuthenticated" to true, "userLicenseType" to "None", "licenses" to emptyList<Any>(),
            "entitlements" to emptyMap<String, Boolean>(), "hasMarketAccess" to hasMarketAccess
        ) else mapOf(
            "anonymousId" to (anonymousId ?: UUID.randomUUID().toString()), "isAuthenticated" to false,
            "licenses" to emptyList<Any>(), "entitlements" to emptyMap<String, Boolean>(), "hasMarketAccess" to hasMarketAccess
        )
        return mapOf("meta" to mapOf("status" to 200), "response" to mapOf("user" to user))
    }

    /**
     * The purchase's receipt is the store's purchase JSON; only the billing stand-in's tokens pass, and
     * give the signed-in reader ([guid]) who sent it market access to the product ([uaid]).
     */
    private fun validate(body: String, guid: String?, uaid: String): Map<String, Any?> {
        val request = mapper.readTree(body).path("request")
        val receipt = mapper.readTree(request.path("receipt").asText("{}"))
        val token = receipt.path("purchaseToken").asText()
        if (token !in BillingServiceStub.purchaseTokens) {
            return mapOf("meta" to mapOf("status" to 500), "error" to "invalid receipt")
        }
        guid?.let { purchased[it to uaid] = token }
        val start = receipt.path("purchaseTime").asLong(System.currentTimeMillis())
        val days = if (receipt.path("productId").asText().contains("annual")) 365L else 30L
        return mapOf("meta" to mapOf("status" to 200), "response" to mapOf("subscription_details" to mapOf(
            "kind" to "androidpublisher#subscriptionPurchase", "startTimeMillis" to start.toString(),
            "expiryTimeMillis" to (start + days * 86_400_000L).toString(), "autoRenewing" to true,
            "paymentState" to 1, "orderId" to request.path("orderId").asText()
        )))
    }

    /** Attributes per reader: the account (gup_clientid cookie, or the one of gup_lsid), else gup_anonid. */
    private fun userAttributes(request: RecordedRequest): MockResponse {
        val cookies = (request.getHeader("Cookie") ?: "").split(";").map { it.trim().split("=", limit = 2) }
            .filter { it.size == 2 && it[1].isNotEmpty() && it[1] != "null" }.associate { it[0] to it[1] }
        val reader = cookies["gup_clientid"] ?: cookies["gup_lsid"]?.let { sessions[it] } ?: cookies["gup_anonid"]
            ?: return MockResponse().setResponseCode(401)
        if (request.method == "POST") {
            attributes[reader] = mapper.readTree(request.body.clone().readUtf8()).path("request").path("attributes")
                .let { mapper.convertValue(it, Any::class.java) }
            return MockResponse()
        }
        return json(mapOf("response" to mapOf("attributes" to (attributes[reader] ?: emptyMap<String, Any>()))))
    }

    private fun json(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(mapper.writeValueAsString(body))
}
