package com.alravik.android.news.features.subscription_selection

import android.content.Context
import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.settings.ActivityLawyerese

/**
 * A tap on the legal text of the offer screen opens [url] in ActivityLawyerese through the given
 * intent (shared by both spans, so each click writes its own extras before starting it).
 */
open class LegalLinkSpan(
    private val intent: Intent,
    private val url: String?,
    private val title: String,
    private val context: Context
) : ClickableSpan() {
    /**
     * The intent is shared by both spans. putExtra overwrites, so each click sends its own URL and
     * title. A null URL is put as a null extra.
     */
    override fun onClick(widget: View) {
        intent.putExtra(ActivityLawyerese.EXTRA_URL, url)
        intent.putExtra(ActivityLawyerese.EXTRA_TITLE, title)
        context.startActivity(intent)
    }
}

/** The part before the "|": the privacy policy. */
class FirstLegalLinkSpan(intent: Intent, config: ApplicationConfiguration, context: Context) :
    LegalLinkSpan(intent, config.getDocumentUrl("privacy"), "Privacy Policy", context)

/** The part from the "|" on: the terms of service. */
class SecondLegalLinkSpan(intent: Intent, config: ApplicationConfiguration, context: Context) :
    LegalLinkSpan(intent, config.tosUrl, "Terms of Service", context)
