/*
 * Builds the lead-story card from its inflated layout and fills it in setData from a
 * FrontContentViewModel. Two settings shape the card. setHeroSpikesEnabled decides whether the
 * content's hero spikes are listed as tappable headlines; setData reads it, so it must be set
 * before setData. setCardType changes the picture's height at once. The click setters pass card,
 * save and share taps to the caller.
 */
package com.alravik.android.news.features.front.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.news.R
import com.alravik.android.news.features.base.front.FrontArticleTopInfoView
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener
import com.alravik.android.news.features.base.view.SavedArticleIcon

/**
 * A front's lead story: a full-width picture above its hat, headline and chatter, with save and
 * share; below it, when spikes are on, the story's hero spikes (related headlines) that open their
 * own stories. Card type 2 is the tall single-column hero (a taller picture), 1 the regular one.
 */
class FrontHeroArticle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val image: FlexGlideImageView
    private val topInfo: FrontArticleTopInfoView
    private val title: TextView
    private val chatter: TextView
    private val spikes: LinearLayout
    private val saveIcon: SavedArticleIcon
    private val shareIcon: View
    /**
     * setData reads this flag. It starts false, so spikes stay hidden until it is turned on.
     */
    private var heroSpikesEnabled = false
    private var cardType = 1

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.front_hero_article, this, true)
        image = findViewById(R.id.front_hero_image)
        topInfo = findViewById(R.id.top_info)
        title = findViewById(R.id.front_hero_title)
        chatter = findViewById(R.id.front_hero_chatter)
        spikes = findViewById(R.id.front_hero_spikes)
        saveIcon = findViewById(R.id.icon_1)
        shareIcon = findViewById(R.id.icon_2)
    }

    fun setHeroSpikesEnabled(enabled: Boolean) {
        heroSpikesEnabled = enabled
    }

    fun setCardType(type: Int) {
        cardType = type
        // Type 2 picks the tall height. Any other value, such as 1 or 3, gets the regular height.
        val height = resources.getDimensionPixelSize(if (type == 2) R.dimen.front_hero_tall_image_height else R.dimen.front_hero_image_height)
        // The existing layout params are changed and assigned back so the view lays itself out
        // again at the new height.
        image.layoutParams = image.layoutParams.apply { this.height = height }
    }

    fun setData(model: FrontContentViewModel, iconStatusUpdateRegistrationListener: IconStatusUpdateRegistrationListener?,
                sectionNewsListClickListener: SectionNewsListFragment.SectionNewsListClickListener?, viewed: Boolean) {
        // An image object is used first, with the model's ratio; otherwise the picture loads from
        // the URL.
        if (model.image != null) image.setImage(model.image, false, model.ratio) else image.setImageUrl(model.imageUrl)
        topInfo.setData(model, false, true)
        title.text = model.title
        title.setTextColor(ContextCompat.getColor(context, if (viewed) R.color.viewed_content_grey else R.color.front_article_title))
        chatter.text = model.description
        // A null or empty description hides the chatter line.
        chatter.visibility = if (model.description.isNullOrEmpty()) GONE else VISIBLE
        saveIcon.articleId = model.content?.id
        iconStatusUpdateRegistrationListener?.registerForIconStatusUpdate(saveIcon)
        // Spike rows are cleared on each bind so a reused card never keeps the previous story's
        // links.
        spikes.removeAllViews()
        val heroSpikes = model.content?.heroSpikes
        // Spikes show only when both the flag is on and the list is non-empty; if either is
        // missing, the row is hidden.
        if (heroSpikesEnabled && !heroSpikes.isNullOrEmpty()) {
            heroSpikes.forEachIndexed { index, spike ->
                spikes.addView(TextView(context).apply {
                    text = spike.headline
                    // Each spike gets 8 pixels of padding above and below.
                    setPadding(0, 8, 0, 8)
                    // The tap passes the spike, the tapped view and its zero-based index, so the
                    // third spike gives index 2. With no listener, the tap does nothing.
                    setOnClickListener { sectionNewsListClickListener?.onContentClicked(spike, it, index) }
                })
            }
            spikes.visibility = VISIBLE
        } else {
            spikes.visibility = GONE
        }
    }

    fun setContentClickListener(listener: OnClickListener) = setOnClickListener(listener)

    fun setSaveClickListener(listener: OnClickListener) = saveIcon.setOnClickListener(listener)

    fun setShareClickListener(listener: OnClickListener) = shareIcon.setOnClickListener(listener)
}
