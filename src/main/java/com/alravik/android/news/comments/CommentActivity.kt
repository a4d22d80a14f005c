/*
 * Opens a story's comments screen. getLaunchIntent stores the article's URL and headline under
 * private extra keys, and onCreate reads them back: the headline becomes the title, and the URL
 * goes to a CoralCommentingFragment placed in the comments container.
 */
package com.alravik.android.news.comments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.news.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** The comments screen of a story: its headline as the title, and its comments. */
@AndroidEntryPoint
class CommentActivity : Hilt_CommentActivity() {

    @Inject
    lateinit var prefences: IPreferencesRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_activity)
        // If the headline extra is missing, getStringExtra returns null and the screen has no
        // title.
        title = intent.getStringExtra(EXTRA_HEADLINE)
        // After recreation the fragment manager has already restored the fragment, so replacing it
        // again would swap it for a fresh instance; commitNow runs the transaction before onCreate
        // returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.comments_container, CoralCommentingFragment.newInstance(intent.getStringExtra(EXTRA_STORY_URL) ?: ""))
                .commitNow()
        }
    }

    companion object {
        private const val EXTRA_STORY_URL = "CommentActivity.storyUrl"
        private const val EXTRA_HEADLINE = "CommentActivity.headline"

        @JvmStatic
        fun getLaunchIntent(context: Context, article: Article): Intent =
            Intent(context, CommentActivity::class.java)
                .putExtra(EXTRA_STORY_URL, article.url)
                .putExtra(EXTRA_HEADLINE, article.headline)
    }
}
