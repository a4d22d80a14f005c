/*
 * On each resume, decides whether the reader may see the comments stream and shows either the web
 * view or the sign-in prompt. onViewCreated finds the views and wires the sign-in button to the
 * login flow. onResume then calls show, which checks sign-in state and configuration, switches
 * visibility and loads commentsUrl only if the web view holds a different page. The story URL
 * arrives as a fragment argument set by newInstance, so it is restored with the fragment.
 */
package com.alravik.android.news.comments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.R
import com.alravik.android.subscriptions.SubscriptionManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * A story's comments: the Coral comments stream of the config's commentSite for the story's URL,
 * in a web view. A signed-out reader sees it only when the config allows viewing comments
 * unregistered; otherwise a prompt to sign in, and the stream once signed in.
 */
@AndroidEntryPoint
class CoralCommentingFragment : Hilt_CoralCommentingFragment() {

    @Inject
    lateinit var prefences: IPreferencesRepository

    @Inject
    lateinit var config: IApplicationConfiguration

    @Inject
    lateinit var analytics: IAnalyticsService

    private lateinit var webView: WebView
    private lateinit var signInPrompt: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.coral_commenting_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        webView = view.findViewById(R.id.comments_web_view)
        // The plain WebViewClient keeps link navigation inside this web view instead of passing it
        // to a browser app.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        signInPrompt = view.findViewById(R.id.comments_sign_in_prompt)
        view.findViewById<TextView>(R.id.comments_sign_in_message).setText(R.string.comments_sign_in_message)
        view.findViewById<Button>(R.id.comments_sign_in).setOnClickListener {
            // Login runs outside this fragment. When the reader returns, onResume runs show again
            // and picks up the new sign-in state.
            SubscriptionManager.launchLogin(requireContext())
        }
    }

    override fun onResume() {
        super.onResume()
        // Checking here rather than once at view creation lets a sign-in made from the prompt take
        // effect as soon as the reader comes back.
        show()
    }

    private fun show() {
        val canView = SubscriptionManager.isLoggedIn(requireContext()) || config.allowViewCommentsUnregistered
        signInPrompt.visibility = if (canView) View.GONE else View.VISIBLE
        webView.visibility = if (canView) View.VISIBLE else View.GONE
        val url = commentsUrl()
        // The check against webView.url stops the same page reloading on every resume. On first
        // show webView.url is null, so the page loads. If the reader may view but commentsUrl is
        // null, the web view is shown with nothing loaded.
        if (canView && url != null && webView.url != url) {
            webView.loadUrl(url)
        }
    }

    /** The stream page of the story on the comment site; none without a comment site. */
    fun commentsUrl(): String? {
        // An empty commentSite counts as none: the function returns null, and show loads nothing.
        val site = config.commentSite.takeIf { it.isNotEmpty() } ?: return null
        val storyUrl = requireArguments().getString(ARG_STORY_URL) ?: return null
        // appendEncodedPath adds the path as written, but appendQueryParameter percent-encodes the
        // story URL. A story URL containing "?" or "&" therefore cannot break the outer query.
        return Uri.parse(site).buildUpon().appendEncodedPath("embed/stream")
            .appendQueryParameter("storyURL", storyUrl).build().toString()
    }

    companion object {
        private const val ARG_STORY_URL = "CoralCommentingFragment.storyUrl"

        /**
         * The URL goes into arguments rather than a constructor because the framework recreates
         * fragments with the no-argument constructor and restores their arguments.
         */
        @JvmStatic
        fun newInstance(storyUrl: String): CoralCommentingFragment = CoralCommentingFragment().apply {
            arguments = Bundle().apply { putString(ARG_STORY_URL, storyUrl) }
        }
    }
}
