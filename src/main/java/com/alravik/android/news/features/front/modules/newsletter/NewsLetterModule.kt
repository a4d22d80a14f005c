/*
 * Renders a newsletter sign-up card from a NewsLetterViewModel and switches it between four
 * states, each reported to analytics by a numeric code. setupUi reads the view model's config,
 * email and justSubscribed flag to pick the state. It also wires the submit button to
 * viewModel.subscribe and records an impression under a name such as "newsletter|2". While a
 * request runs, loading() hides the controls, error() restores them, and a later setupUi call
 * redraws the card from the view model's current state. closeAction attaches the dismiss handler,
 * which reports under the name stored by the last setupUi.
 */
package com.alravik.android.news.features.front.modules.newsletter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat

import com.alravik.android.common.ui.view.GlideImageView
import com.alravik.android.content.news.articles.entities.NewsletterPublicationResponse
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.view.UnderlineTagTextView
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.utils.GeneralUtilities

class NewsLetterModule @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val close: ImageView
    private val newsletterTitle: TextView
    private val newsletterModuleTitle: TextView
    private val newsletterModuleSubtitle: TextView
    private val newsletterDescription: TextView
    private val newsletterEmail: TextView
    private val newsletterImage: GlideImageView
    private val newsletterSubmit: Button
    private val newsletterSeeAll: UnderlineTagTextView
    private val newsletterSeeAllOnComplete: UnderlineTagTextView
    private val newsletterLoading: ProgressBar
    private val newsletterThankyouContainer: LinearLayout

    /**
     * Set by the most recent setupUi call; until then it stays empty, so a dismiss before setup is
     * reported with an empty name.
     */
    private var fullAnalyticsName: String = ""


    /**
     * State codes appended to the module name: 1 for a config with no known email, 2 for a config
     * with a known email and justSubscribed set, 3 for a known email without it, and 4 when there
     * is no config.
     */
    interface ModuleAnalytics {
        companion object {
            val name = "newsletter"
            val initialUi = 1
            val thankyouNextUi = 2
            val knownEmailUi = 3
            val finalThankyouUi = 4
        }
    }

    init {
        // The lookups below only resolve after this inflation, because the children are inflated
        // into this view itself.
        inflate(context, R.layout.module_newsletter, this)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        close = findViewById(R.id.module_close)
        newsletterTitle = findViewById(R.id.newsletter_title)
        newsletterModuleTitle = findViewById(R.id.newsletter_module_title)
        newsletterModuleSubtitle = findViewById(R.id.newsletter_module_subtitle)
        newsletterDescription = findViewById(R.id.newsletter_description)
        newsletterEmail = findViewById(R.id.newsletter_email)
        newsletterImage = findViewById(R.id.newsletter_image)
        newsletterSubmit = findViewById(R.id.newsletter_submit)
        newsletterSeeAll = findViewById(R.id.newsletter_see_all)
        newsletterSeeAllOnComplete = findViewById(R.id.newsletter_see_all_on_complete)
        newsletterLoading = findViewById(R.id.newsletter_loading)
        newsletterThankyouContainer = findViewById(R.id.newsletter_thankyou_container)
    }

    // Module title messaging
    private val standardModuleTitle = "Get the latest in your inbox"
    private val thankyouNextModuleTitle = "You successfully signed up!"
    private val thankyouNextSubModuleTitle = "We think you'll like this newsletter"

    // Opens the newsletter management page on the brand's profile domain
    private val seeAllNewsletters = View.OnClickListener {
        (ApplicationConfiguration.getAppConfig(it.context).targetingTemplates["DOMAIN"] as String?)?.let { domain ->
            val url: String = "https://profile." + domain.replace("www.", "") + "/newsletters/manage/"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            it.context.startActivity(intent)
        }
    }

    /**
     * The config is checked first, then the email and justSubscribed; the state code starts at 1
     * and the branches may overwrite it before the impression is sent.
     */
    fun setupUi(
        viewModel: NewsLetterViewModel,
        submitListener: ContentRetrievalListener<NewsletterPublicationResponse>
    ) {
        var currentModuleAnalyticUi = ModuleAnalytics.initialUi
        viewModel.config?.let { config ->
            newsletterLoading.visibility = View.GONE
            newsletterSubmit.visibility = View.VISIBLE
            newsletterSeeAll.visibility = View.VISIBLE
            newsletterTitle.visibility = View.VISIBLE
            newsletterDescription.visibility = View.VISIBLE
            newsletterImage.visibility = View.VISIBLE
            newsletterThankyouContainer.visibility = View.GONE
            newsletterTitle.text = config.title
            newsletterDescription.text = config.description
            newsletterImage.setImageUrl(config.imageUrl)
            // With a known email the input is filled but hidden, so the submit handler validates
            // and sends the stored address without the user typing it.
            viewModel.email?.let {
                newsletterModuleTitle.visibility = View.VISIBLE
                newsletterEmail.text = viewModel.email
                newsletterEmail.visibility = View.GONE
                // saveStatus sets justSubscribed and also moves config to the next upsell, so this
                // branch shows the confirmation headline above that next newsletter.
                if (viewModel.justSubscribed) {
                    currentModuleAnalyticUi = ModuleAnalytics.thankyouNextUi
                    newsletterModuleSubtitle.visibility = View.VISIBLE
                    newsletterModuleTitle.text = thankyouNextModuleTitle
                    newsletterModuleSubtitle.text = thankyouNextSubModuleTitle
                } else {
                    currentModuleAnalyticUi = ModuleAnalytics.knownEmailUi
                    newsletterModuleSubtitle.visibility = View.INVISIBLE
                    newsletterModuleTitle.text = standardModuleTitle
                }
            } ?: kotlin.run {
                // With no email known, the user must type one, so the input is shown and the
                // headline and subtitle are removed.
                newsletterModuleTitle.visibility = GONE
                newsletterEmail.visibility = View.VISIBLE
                newsletterModuleSubtitle.visibility = View.GONE

            }

            // config.color must be a string that Color.parseColor accepts, such as "#1A73E8";
            // anything else throws IllegalArgumentException here.
            val tintList = DrawableCompat.wrap(newsletterSubmit.background)
            DrawableCompat.setTint(tintList, Color.parseColor(config.color))

            newsletterSubmit.setOnClickListener {
                // An invalid address only sets an error on the field; a valid one switches to the
                // loading state before subscribe starts.
                if (!GeneralUtilities.isValidEmail(newsletterEmail.text.toString())) {
                    newsletterEmail.error = it.context.getString(R.string.invalid_email)
                } else {
                    val email = newsletterEmail.text.toString()
                    loading()
                    viewModel.subscribe(email, this.context, submitListener)
                }
            }
            newsletterEmail.addTextChangedListener(object : TextWatcher {
                // Submit is enabled only while the field has at least one character; the format
                // check waits for the click.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val input = newsletterEmail.text.toString()
                    newsletterSubmit.isEnabled = input?.isNotEmpty() ?: false
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun afterTextChanged(s: Editable) {

                }
            })
            newsletterSeeAll.setOnClickListener(seeAllNewsletters)
            newsletterSeeAllOnComplete.setOnClickListener(seeAllNewsletters)
        }
        // With no config, for example after saveStatus has used up the upsell list, every view but
        // the thank-you container is hidden and the state code becomes 4.
        viewModel.config ?: kotlin.run {
            currentModuleAnalyticUi = ModuleAnalytics.finalThankyouUi
            newsletterModuleTitle.visibility = View.GONE
            newsletterModuleSubtitle.visibility = View.GONE

            newsletterTitle.visibility = View.INVISIBLE

            newsletterDescription.visibility = View.INVISIBLE
            newsletterImage.visibility = View.INVISIBLE
            newsletterLoading.visibility = View.INVISIBLE
            newsletterEmail.visibility = View.INVISIBLE
            newsletterSubmit.visibility = View.INVISIBLE
            newsletterSeeAll.visibility = View.INVISIBLE

            newsletterThankyouContainer.visibility = View.VISIBLE

        }
        // For example, "newsletter|3" for a known email without a fresh subscription; the same
        // name is kept on the view model and here for the dismiss event.
        viewModel.fullAnalyticsName = "${ModuleAnalytics.name}|$currentModuleAnalyticUi"
        fullAnalyticsName = viewModel.fullAnalyticsName
        AnalyticsUtility.gaModuleImpression(context, fullAnalyticsName)

    }


    /**
     * The email field is disabled so the address cannot change while the request runs.
     */
    private fun loading() {
        newsletterLoading.visibility = View.VISIBLE
        newsletterSubmit.visibility = View.INVISIBLE
        newsletterSeeAll.visibility = View.INVISIBLE
        newsletterEmail.isEnabled = false
    }

    /**
     * Undoes loading() so the user can retry; nothing in this view calls it, so the holder of the
     * submit listener must.
     */
    fun error() {
        newsletterLoading.visibility = View.GONE
        newsletterSubmit.visibility = View.VISIBLE
        newsletterSeeAll.visibility = View.VISIBLE
        newsletterEmail.isEnabled = true
        Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_LONG).show()
    }

    /**
     * The dismiss event is sent before action runs, under the analytics name from the latest
     * setupUi.
     */
    fun closeAction(action: () -> Unit) {
        close.setOnClickListener {
            AnalyticsUtility.gaModuleDismiss(context, fullAnalyticsName)
            action()
        }
    }

}
