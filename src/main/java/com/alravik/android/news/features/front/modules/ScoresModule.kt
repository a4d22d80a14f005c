/*
 * Inflates the scores card lazily on the first getView, caches it and fills it through update.
 * update requests the league's scores and rebuilds the games list when they arrive, and later
 * getView calls move the cached card into the new container. Each update starts a new request, and
 * its response clears and refills the list.
 */
package com.alravik.android.news.features.front.modules

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alravik.android.content.news.nativescores.entities.NativeScores
import com.alravik.android.core_networking.ContentRetrievalListener
import com.alravik.android.core_networking.ContentRetriever
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.NewsListFragment
import com.alravik.android.news.features.base.view.Front
import com.alravik.android.usat_content.UsatContent

/**
 * A front's scoreboard for the league its front config names: one line per game (away, home,
 * their scores and the game's status). Without a league the card stays empty and hidden.
 */
class ScoresModule(
    private val league: String?,
    context: Context,
    moduleClickListener: NewsListFragment.NewsListClickListener?
) : Front.FrontModule(moduleClickListener) {

    private var view: View? = null

    override fun getType(): Type = Type.SCORES

    override fun getView(container: ViewGroup): View {
        // A View can have only one parent, so the cached card is detached from its old container
        // before being returned.
        view?.let { existing ->
            (existing.parent as? ViewGroup)?.removeView(existing)
            return existing
        }
        // Inflating with attachToRoot false takes layout params from the container without adding
        // the card to it. update runs only after view is assigned, because it reads the cached
        // card.
        return LayoutInflater.from(container.context).inflate(R.layout.front_scores_module, container, false)
            .also { view = it; update(container.context) }
    }

    /** Loads the league's scores again. */
    override fun update(context: Context) {
        // Before the first getView there is no card, so the call is ignored.
        val card = view ?: return
        if (league.isNullOrEmpty()) {
            card.visibility = View.GONE
            return
        }
        card.findViewById<TextView>(R.id.scores_league).text = league
        UsatContent.loadNativeScores(league, ContentRetriever.CachePolicy.PREFER_FRESH, object : ContentRetrievalListener<NativeScores> {
            override fun onResponse(data: NativeScores) {
                val games = card.findViewById<LinearLayout>(R.id.scores_games)
                // Clearing first keeps repeated updates from stacking duplicate rows.
                games.removeAllViews()
                for (game in data.games) {
                    games.addView(TextView(card.context).apply {
                        // For example, away A with 3, home B with 1 and status Final give "A 3  B
                        // 1  Final", and a null status shows nothing.
                        text = "${game.away?.name} ${game.away?.score}  ${game.home?.name} ${game.home?.score}  ${game.status ?: ""}"
                    })
                }
            }

            override fun onError(e: Exception) {}
        })
    }
}
