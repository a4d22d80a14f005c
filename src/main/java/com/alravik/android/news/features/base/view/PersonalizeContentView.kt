/*
 * A horizontally scrolling module of personalized content cards that shows a shimmer placeholder
 * until showContents installs a PersonalizeContentAdapter. The view then acts as that adapter's
 * click listener and opens an article, video or gallery screen for each tapped card. Header parts
 * (title, topic label, logo, view-all and manage links) are filled in through separate setters.
 * setAnalyticsTag should run before showContents, because the swipe listener, the impression event
 * and every card tap read the stored tag. Section links navigate through the hosting
 * ActivityNavigation, reached by unwrapping the view's context.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.alravik.android.ads.getPlayerTypePromo
import com.alravik.android.common.ui.view.GlideImageView
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.extensions.unwrap
import com.alravik.android.news.R
import com.alravik.android.news.features.base.PersonalizeContentAdapter
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.utils.SectionUtils
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.gallery_pager.ActivityGallery
import com.alravik.android.news.features.gallery_vertical.ActivityVerticalGallery
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import com.alravik.android.news.features.topic_front.ActivityTopic
import com.alravik.android.news.features.video.ActivityVideo

import java.util.Locale

class PersonalizeContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), PersonalizeContentAdapter.ContentClickListener {
    /**
     * Stays null until setAnalyticsTag runs, and a null tag is written into the event strings as
     * the text "null" by the string templates.
     */
    private var analyticsTag: String? = null
    private var recyclerView: RecyclerView
    lateinit var closeButton: ImageView
    lateinit var title: UnderlineTagTextView
    lateinit var viewAll: TextView
    lateinit var logo: GlideImageView
    private var topic: UnderlineTagTextView
    lateinit var manage: TextView
    private var container: ShimmerFrameLayout

    init {
        // Inflating attaches the layout as children of this view, so every findViewById below
        // depends on running after this call.
        inflate(context, R.layout.personalized_content, this)
        recyclerView = findViewById(R.id.content_rv)
        closeButton = findViewById(R.id.close)
        title = findViewById(R.id.title)
        // The title starts without an underline, and only setSectionLink gives it a visible color,
        // once a matching section exists.
        title.setUnderLineColor(Color.TRANSPARENT)
        viewAll = findViewById(R.id.view_all)
        logo = findViewById(R.id.logo)
        topic = findViewById(R.id.topic)
        manage = findViewById(R.id.manage)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // A fling passes through dragging and settling before it reaches idle, so each
                    // completed scroll sends one swipe event rather than one per frame.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        AnalyticsUtility.trackGenericEvent("module|$analyticsTag|swipe", context)
                    }
                }
            }
        })
        // Replaces any layout params given by the caller, so the module always spans the parent's
        // width and wraps its content height.
        this.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        container = findViewById<ShimmerFrameLayout>(R.id.shimmer)
        // The shimmer acts as a loading placeholder and keeps animating until showContents stops
        // and hides it.
        container.startShimmerAnimation()
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    /**
     * Both links stay hidden until this is called, and this call both shows them and routes their
     * taps to the fragment's listener.
     */
    fun setClickableViews(clickListener: SectionNewsListFragment.SectionNewsListClickListener) {
        viewAll.setOnClickListener {
            clickListener.onViewAllTopicsClicked()
        }
        viewAll.visibility = View.VISIBLE
        manage.setOnClickListener {
            clickListener.onManageTopicsClicked()
        }
        manage.visibility = View.VISIBLE
    }

    fun setAnalyticsTag(tag: String) {
        this.analyticsTag = tag
    }

    /**
     * The click lambda captures the given topic, so a tap opens the topic front for that topic's
     * id and display name.
     */
    fun setTopic(topic: FollowedTopic) {
        this.topic.text = topic.displayName
        this.topic.setOnClickListener {
            val topicIntent: Intent? =
                ActivityTopic.getTopicTagIntent(context, topic.id, topic.displayName)
            context.startActivity(topicIntent)
        }
        this.topic.visibility = View.VISIBLE
    }

    /**
     * isFront has a default but numberedCards after it does not, so callers that skip isFront must
     * pass the later arguments by name. Each call logs a module impression, links the title when
     * sectionLink is non-null, hides the shimmer and replaces the adapter with one built from the
     * new lists, passing this view as the click listener.
     */
    fun showContents(
        contents: List<Content>,
        itemTypes: List<Int>,
        topic: FollowedTopic?,
        isFront: Boolean = true,
        numberedCards: Boolean,
        sectionLink: String?,
        viewAllFront: NavModule?
    ) {
        AnalyticsUtility.trackGenericEvent("module|$analyticsTag", context)
        sectionLink?.let { setSectionLink(it) }
        container.stopShimmerAnimation()
        container.visibility = View.GONE
        recyclerView.adapter = PersonalizeContentAdapter(context, contents, itemTypes, topic, analyticsTag, isFront, this, numberedCards, viewAllFront)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun setForegroundGravity(foregroundGravity: Int) {
        super.setForegroundGravity(foregroundGravity)
    }

    /**
     * The GA tap is sent only for a non-null tag, but the formatted tag is always built. It uses a
     * 1-based position, so tag "sports" with position 0 gives "module|sports|[1]".
     */
    override fun onArticleClicked(article: Article, position: Int, analyticsTag: String?) {
        if (analyticsTag != null) {
            AnalyticsUtility.gaModuleArticleTap(context, analyticsTag, article)
        }
        val formattedAnalyticsTag =
            String.format(Locale.US, "module|" + analyticsTag + "|[%d]", position + 1)
        val standaloneNewsIntent = ActivityStandaloneNews.getPersonalizeModuleLaunchIntent(
            context, article.id, "top stories", formattedAnalyticsTag,
        )
        context.startActivity(standaloneNewsIntent)
    }

    /**
     * Same tag handling as onArticleClicked, and the video's classification section is passed
     * along with the launch intent.
     */
    override fun onVideoClicked(video: Video, position: Int, analyticsTag: String?) {
        if (analyticsTag != null) {
            AnalyticsUtility.gaModuleArticleTap(context, analyticsTag, video)
        }
        val formattedAnalyticsTag =
            String.format(Locale.US, "module|" + analyticsTag + "|[%d]", position + 1)
        val videoIntent = ActivityVideo.getExternalIntentForPersonalizeModule(
            context,
            video,
            video.classification.section,
            -1,
            null,
            formattedAnalyticsTag,
            getPlayerTypePromo(context)
        )
        context.startActivity(videoIntent)
    }

    override fun onGalleryClicked(gallery: AssetGallery, position: Int, analyticsTag: String?) {
        if (analyticsTag != null) {
            AnalyticsUtility.gaModuleArticleTap(context, analyticsTag, gallery)
        }
        val formattedAnalyticsTag =
            String.format(Locale.US, "module|" + analyticsTag + "|[%d]", position + 1)
        val galleryIntent: Intent
        // The isTablet resource decides the gallery style: tablets get the paged ActivityGallery,
        // and other devices get the vertical gallery, with the same arguments either way.
        if (context.resources.getBoolean(R.bool.isTablet)) {
            galleryIntent = ActivityGallery.getLaunchIntentForPersonalizeModule(
                context,
                gallery,
                -1,
                null,
                formattedAnalyticsTag
            )
        } else {
            galleryIntent = ActivityVerticalGallery.createPersonalizedModuleGalleryIntent(
                context,
                gallery,
                -1,
                null,
                formattedAnalyticsTag
            )
        }
        context.startActivity(galleryIntent)
    }

    /**
     * The topic label is resolved against a mobile front id. For example, front "business" is
     * looked up as "business_mobile".
     */
    fun setFollowableTopic(config: FollowableTopicConfig) {
        this.topic.text = config.name
        val section = SectionUtils.getSectionByFrontId(context, "${config.front}_mobile")
        // When no section matches, the underline is cleared and no click listener is set, so the
        // label shows as plain text.
        if (section == null) {
            this.topic.setUnderLineColor(Color.TRANSPARENT)
        } else {
            // This cast assumes the view's unwrapped context is an ActivityNavigation, as
            // setSectionLink does.
            this.topic.setOnClickListener {
                (context.unwrap() as ActivityNavigation).navigateToSection(section, false)
            }
        }
        this.topic.visibility = View.VISIBLE

        // A null logo removes the logo view from layout entirely. Otherwise the image is loaded
        // from the config's URL.
        if (config.logo == null) {
            logo.visibility = View.GONE
        } else {
            logo.setImageUrl(config.logo)
        }
    }

    /**
     * Uses the same "_mobile" front-id lookup as setFollowableTopic. A match colors the title
     * underline and makes a tap navigate to that section, and no match leaves the underline
     * transparent.
     */
    fun setSectionLink(section: String) {
        val sectionModule = SectionUtils.getSectionByFrontId(context, "${section}_mobile")
        if (sectionModule == null) {
            title.setUnderLineColor(Color.TRANSPARENT)
        } else {
            val titleUnderlineColor = ContextCompat.getColor(context, R.color.navigation_news_color)
            title.setUnderLineColor(titleUnderlineColor)
            title.setOnClickListener {
                (context.unwrap() as ActivityNavigation).navigateToSection(sectionModule, false)
            }
        }
    }
}
