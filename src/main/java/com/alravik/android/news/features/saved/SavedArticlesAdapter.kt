/*
 * Backs the saved-articles list with a RecyclerView adapter that builds its rows from a
 * SavedArticlesViewModel and binds each row to one of three holders: a light standard card, a dark
 * gloss card, or an ad slot. The adapter owns one set of content ids that the user has toggled
 * with the save button on this screen. It passes that same set to every card holder's bind, so a
 * tap in any row updates one shared record. Card holders map content through
 * FrontContentViewModel.Mapper and forward content, share and save taps to the
 * NewsListClickListener. updateRemovedContentList later prunes ids that SavedContent still holds.
 */
package com.alravik.android.news.features.saved

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.news.NewsListAdapter
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.news.NewsListViewModel
import com.alravik.android.news.features.base.simple_news.SimpleNewsListAdapter
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.modules.ad.FrontAdModule
import com.alravik.android.subscriptions.SubscriptionManager

class SavedArticlesAdapter(
    context: Activity,
    content: List<Content>,
    newsListClickListener: NewsListFragment.NewsListClickListener
) : SimpleNewsListAdapter(
    context,
    newsListClickListener
) {

    /**
     * Overrides the parent's model, so newsListItems, and with them every position used in
     * onBindViewHolder, come from the content list given to this constructor.
     */
    override val model: SavedArticlesViewModel = SavedArticlesViewModel(context, content)

    /**
     * Ids whose save button was tapped an odd number of times; the same instance is handed to
     * every card holder's bind, so all rows read and write one set.
     */
    private val markedForDeletion = hashSetOf<String>()

    // view types: 1 = standard, 2 = gloss, 3 = ad, anything else collapses
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Log.d("TAG", "savedArticlesAdapter onCreateViewHolder: ")
        val context = parent.context
        return when (viewType) {
            1 -> SavedStandardContentViewHolder(context, gridItemHeight)
            2 -> SavedGlossContentViewHolder(context, gridItemHeight)
            // The ad holder inflates against the parent ViewGroup, while the card holders only
            // need its context and the adapter's gridItemHeight.
            3 -> SavedAdViewHolder(parent)
            else -> NewsListAdapter.CollapseViewHolder(context)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below assume that the item at this position matches the kind of holder created
        // for its view type; a mismatch throws ClassCastException. A collapse holder falls through
        // the when and gets no binding.
        val item: NewsListViewModel.NewsListItem = model.newsListItems[position]
        when (holder) {
            is SavedStandardContentViewHolder -> holder.bind(
                item as NewsListViewModel.NewsListContentItem,
                newsListClickListener,
                markedForDeletion
            )
            is SavedGlossContentViewHolder -> holder.bind(
                item as NewsListViewModel.NewsListContentItem,
                newsListClickListener,
                markedForDeletion
            )
            is SavedAdViewHolder -> holder.bind(
                item as NewsListViewModel.NewsListAdItem,
                this,
                position
            )
        }
    }

    // drops ids that are still saved from the deletion marks
    fun updateRemovedContentList() {
        // Matches are gathered into a separate set and removed afterwards, because removing from a
        // HashSet inside its own forEach would throw ConcurrentModificationException. Example:
        // marks {a1, b2} with only a1 still in SavedContent leave {b2}.
        val toBeRemoved = hashSetOf<String>()
        markedForDeletion.forEach { contentId ->
            if (SavedContent.containsKey(contentId)) {
                toBeRemoved += contentId
            }
        }
        markedForDeletion.removeAll(toBeRemoved)
    }

    // holds a saved article
    class SavedStandardContentViewHolder(
        context: Context,
        savedArticleHeight: Int
    ) : RecyclerView.ViewHolder(
        SavedArticleView(context)
    ) {

        /**
         * The cast holds because the constructor passes a SavedArticleView as itemView.
         */
        internal val savedArticleView = itemView as SavedArticleView

        /**
         * Looked up once per holder and reused on every rebind; the view with id time2 has to
         * exist inside SavedArticleView.
         */
        private val time2: TextView = itemView.findViewById(R.id.time2) as TextView

        init {
            // Every standard card gets full width and the same fixed height, taken from the
            // adapter's gridItemHeight.
            savedArticleView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, savedArticleHeight)
            savedArticleView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.standard_background_color
                )
            )
        }


        fun bind(
            data: NewsListViewModel.NewsListContentItem,
            newsListClickListener: NewsListFragment.NewsListClickListener,
            markedForDeletion: MutableSet<String>
        ) {
            // Maps with the light theme and the saved-content front type; the dark gloss holder
            // differs only in theme.
            val model = FrontContentViewModel.Mapper.map(
                data.content,
                null,
                null,
                itemView.context,
                FrontContentViewModel.Theme.THEME_LIGHT,
                FrontContentViewModel.FrontType.SAVED_CONTENT
            )

            // The third argument marks the card as already viewed, based on RealmDb's record for
            // this content id.
            savedArticleView.setData(model, null, RealmDb.isViewed(data.content.id))

            // The timestamp comes from dateModified. When it is null, time2 keeps whatever text an
            // earlier bind of this recycled holder set.
            model.time = Utils.getSavedStoriesTimestamp(data.content.dateModified)
            if (model.time != null) {
                time2.text = model.time
            }
            savedArticleView.setContentClickListener {
                // Analytics context is recorded only on non-tablet devices. The first flag is true
                // for any content type other than TEXT, and the second is false here but true in
                // the gloss holder.
                if (!itemView.context.resources.getBoolean(R.bool.isTablet)) {
                    AnalyticsUtility.setOriginatingFrontCardContext((data.content.contentType != Content.ContentType.TEXT),
                                                                false,
                        false)
                }

                // adapterPosition is read when the tap happens, not at bind time, so it reflects
                // the row's position at the moment of the click.
                newsListClickListener.onContentClicked(data.content, it, adapterPosition)
            }

            savedArticleView.setShareClickListener {
                newsListClickListener.onShareClicked(data.content, it)
            }

            savedArticleView.setSaveClickListener { view ->
                val appConfig = ApplicationConfiguration.getAppConfig()
                val tooltipText = appConfig.getSavedRegistrationTooltipText(itemView.context).orEmpty()
                // The save toggle runs at once when the user is logged in or no registration
                // tooltip text is configured; otherwise it waits behind the create-account
                // tooltip.
                if (SubscriptionManager.isLoggedIn(itemView.context) || tooltipText.isBlank()) {
                    newsListClickListener.onSaveClicked(data.content, view)
                    savedArticleView.toggleSavedState(data.content.id)
                    // Toggles membership: the first tap on id a1 adds it, and a second tap removes
                    // it, matching the view's own toggleSavedState.
                    if (markedForDeletion.contains(data.content.id)){
                        markedForDeletion.remove(data.content.id)
                    }else{
                        markedForDeletion.add(data.content.id)
                    }
                } else {
                    // With a null view no tooltip can anchor, so the tap does nothing.
                    if (view != null) {
                        SimpleTooltipUtils.showCreateAccountToolTip(
                            itemView.context,
                            tooltipText,
                            view,
                            object : SubscriptionManager.LoginStatusCheckListener {
                                // Runs the same three steps as the immediate path once the login
                                // check completes.
                                override fun onComplete() {
                                    newsListClickListener.onSaveClicked(data.content, view)
                                    savedArticleView.toggleSavedState(data.content.id)
                                    if (markedForDeletion.contains(data.content.id)){
                                        markedForDeletion.remove(data.content.id)
                                    }else{
                                        markedForDeletion.add(data.content.id)
                                    }
                                }
                            },
                            4,
                            48)
                    }
                }
            }

            // Runs on every bind so that a recycled card shows unsaved once its id is in
            // markedForDeletion, and saved otherwise.
            savedArticleView.setSavedStateAppearance(!markedForDeletion.contains(data.content.id))
        }
    }

    // holds a gloss saved article
    class SavedGlossContentViewHolder(
        context: Context,
        savedArticleHeight: Int
    ) : RecyclerView.ViewHolder(
        SavedGlossArticle(context)
    ) {

        internal val savedArticleView = itemView as SavedGlossArticle
        private val time2: TextView = itemView.findViewById(R.id.time2) as TextView

        init {
            savedArticleView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, savedArticleHeight)
            savedArticleView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.standard_background_color
                )
            )
        }


        fun bind(
            data: NewsListViewModel.NewsListContentItem,
            newsListClickListener: NewsListFragment.NewsListClickListener,
            markedForDeletion: MutableSet<String>
        ) {
            // The card stays hidden until the posted block below has filled it and made it visible
            // again.
            savedArticleView.visibility = View.INVISIBLE

            // All mapping, data and listener setup runs in a runnable posted with an 8 ms delay,
            // so it happens after bind has returned.
            savedArticleView.postDelayed({

                val model = FrontContentViewModel.Mapper.map(
                    data.content,
                    null,
                    null,
                    itemView.context,
                    FrontContentViewModel.Theme.THEME_DARK,
                    FrontContentViewModel.FrontType.SAVED_CONTENT
                )

                // Unlike the standard card, no viewed flag is passed to setData.
                savedArticleView.setData(model, null)

                model.time = Utils.getSavedStoriesTimestamp(data.content.dateModified)
                if (model.time != null) {
                    time2.text = model.time
                }
                savedArticleView.setContentClickListener {
                    if (!itemView.context.resources.getBoolean(R.bool.isTablet)) {
                        // Same call as the standard holder, except that the second flag is true.
                        AnalyticsUtility.setOriginatingFrontCardContext((data.content.contentType != Content.ContentType.TEXT),
                                true
                            ,
                            false)
                    }

                    newsListClickListener.onContentClicked(data.content, it, adapterPosition)
                }

                savedArticleView.setShareClickListener {
                    newsListClickListener.onShareClicked(data.content, it)
                }

                // Same save logic as the standard holder: an immediate toggle when logged in or
                // when the tooltip text is blank, a toggle after the tooltip's onComplete
                // otherwise, and nothing when the view is null.
                savedArticleView.setSaveClickListener { view ->
                    val appConfig = ApplicationConfiguration.getAppConfig()
                    val tooltipText = appConfig.getSavedRegistrationTooltipText(itemView.context).orEmpty()
                    if (SubscriptionManager.isLoggedIn(itemView.context) || tooltipText.isBlank()) {
                        newsListClickListener.onSaveClicked(data.content, view)
                        savedArticleView.toggleSavedState(data.content.id)
                        if (markedForDeletion.contains(data.content.id)){
                            markedForDeletion.remove(data.content.id)
                        }else{
                            markedForDeletion.add(data.content.id)
                        }
                    } else {
                        if (view != null) {
                            SimpleTooltipUtils.showCreateAccountToolTip(
                                itemView.context,
                                tooltipText,
                                view,
                                object : SubscriptionManager.LoginStatusCheckListener {
                                    override fun onComplete() {
                                        newsListClickListener.onSaveClicked(data.content, view)
                                        savedArticleView.toggleSavedState(data.content.id)
                                        if (markedForDeletion.contains(data.content.id)){
                                            markedForDeletion.remove(data.content.id)
                                        }else{
                                            markedForDeletion.add(data.content.id)
                                        }
                                    }
                                },
                                4,
                                48)
                        }
                    }
                }

                // Shows the card again only after it has been fully populated.
                savedArticleView.setVisibility(View.VISIBLE)
            }, 8)
        }
    }

    // used for a saved article ad
    class SavedAdViewHolder(parent: ViewGroup) : AdViewHolder(parent) {
        /**
         * Builds a fresh ad module for each item from its adCount, cst and ssts, tagged
         * "SavedArticles", and wires in the listeners inherited from AdViewHolder.
         */
        override fun getNewAdModule(data: NewsListViewModel.NewsListAdItem): FrontAdModule {
            return FrontAdModule(
                itemView.context,
                data.adCount,
                data.cst,
                data.ssts,
                null,
                "SavedArticles",
                null,
                paramountAdRequestListener,
                adInteractionListener
            )
        }

        /**
         * Identifier passed to the base holder's hide-ad dialog for ads on this screen.
         */
        override fun getHideAdDialogString(): String {
            return "savedArticles"
        }
    }
}
