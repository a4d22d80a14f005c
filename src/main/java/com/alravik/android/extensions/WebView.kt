/*
 * Extensions that write consent, session and user cookies for a WebView's URL host into the shared
 * CookieManager, and that remove every stored cookie. setCookies reads the user's state from
 * SubscriptionManager, URL-encodes the compound values and hashes the email with the private
 * sha256 helper. clearCookies picks its removal path by API level.
 */
package com.alravik.android.extensions

import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView

import com.alravik.android.subscriptions.SubscriptionManager
import com.alravik.android.utils.DateFormatUtil

import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.net.URI
import java.net.URISyntaxException
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date

fun WebView.setCookies(url: String, targeting: String) {
    val instance = CookieManager.getInstance()
    instance.setAcceptCookie(true)
    instance.setAcceptThirdPartyCookies(this, true)
    var domain: String
    try {
        // A URL with no host, or one that fails to parse, leaves the domain empty.
        domain = URI(url).host ?: ""
    } catch (ex: URISyntaxException) {
        ex.printStackTrace()
        domain = ""
    }
    if (domain.contains("www.")) {
        domain = domain.substring(3)
    }
    // The targeting argument becomes the value of group 4 in the consent string, and the landing
    // path is the raw URL.
    val optanonCookie = "isIABGlobal=false&datestamp=" + DateFormatUtil.format("EEE MMM dd yyyy HH:mm:ss 'GMT'Z '('zzzz')'", Date()) + "&version=5.14.0&AwaitingReconsent=false&groups=1:1,2:1,3:1,4:" + targeting + "&landingPath=" + url
    val longLivedSessionKey = SubscriptionManager.getLongLivedSessionKey(context)
    val anonymousId = SubscriptionManager.getAnonymousId(context)
    val gupUser = SubscriptionManager.getGupUser(context)
    // If encoding fails, the remaining setCookie calls are skipped without an error, and cookies
    // already set stay in place.
    try {
        instance.setCookie(domain, "OptanonConsent=" + URLEncoder.encode(optanonCookie, "UTF-8"))
        if (longLivedSessionKey != null) {
            instance.setCookie(domain, "gup_lsid=" + longLivedSessionKey)
        }
        if (anonymousId != null) {
            instance.setCookie(domain, "gup_anonid=$anonymousId")
        }
        if (gupUser != null) {
            val email = gupUser.email
            if (email != null) {
                // This JSON is built by concatenation. The updated field holds epoch seconds, and
                // the email appears only as its SHA-256 hex, so this cookie is written only for
                // users with an email.
                val gup_lng = "{\"ret-usr\": true, \"ret-sub\": " + SubscriptionManager.hasKnownAccess(context) + ", \"auth\": " + gupUser.isAuthenticated + ", \"name\": \"" + gupUser.welcomeName + "\", \"hma\": " + gupUser.hasMarketAccess() + ", \"pjwt\": \"" + gupUser.pianoToken + "\", \"updated\": \"" + System.currentTimeMillis() / 1000L + "\", \"3PID\": \"" + sha256(email) + "\"}"
                instance.setCookie(domain, "gup_lng=" + URLEncoder.encode(gup_lng, "UTF-8"))
            }
        }
    } catch (ignored: UnsupportedEncodingException) {
    }
}

fun WebView.clearCookies() {
    val api = Build.VERSION.SDK_INT
    // From API 22 the asynchronous removeAllCookies is followed by flush. Older versions remove
    // cookies between startSync and stopSync, then sync.
    if (api >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    } else if (context != null) {
        CookieSyncManager.createInstance(context).apply {
            startSync()
            CookieManager.getInstance().apply {
                removeAllCookie()
                removeSessionCookie()
            }
            stopSync()
            sync()
        }
    }
}

private fun sha256(raw: String): String? {
    var hash: String? = null
    try {
        MessageDigest.getInstance("SHA-256").apply {
            reset()
            update(raw.toByteArray(charset("UTF-8")))
            // BigInteger drops leading zeros, so padStart restores all 64 hex digits. For example,
            // a digest that begins with byte 0x0A gives 63 digits before padding.
            hash = BigInteger(1, digest()).toString(16).padStart(64, '0')
        }
    } catch (ignored: NoSuchAlgorithmException) {
    } catch (ignored: UnsupportedEncodingException) {
    }
    // The result stays null only when SHA-256 or UTF-8 is unavailable.
    return hash
}
