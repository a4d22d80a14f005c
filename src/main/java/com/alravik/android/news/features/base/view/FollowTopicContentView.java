package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;

import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.news.R;
import com.alravik.android.news.features.article.view.ArticleHeadlineView;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.news.features.topic_front.ActivityTopic;

/**
 * A content screen (article, asset landing page) with its header: the headline and the bar that
 * offers to follow the content's topic, opening the topic's front from its name. The content
 * itself, the progress bar and the paywall blocker come from the layout the screen sets.
 */
public class FollowTopicContentView extends FrameLayout {

    /**
     * Set by setContentView; null before it runs, or when the layout lacks the id.
     */
    protected View appBarLayout;
    protected ArticleHeadlineView headlineView;
    protected PaywallBlockerModal paywallBlockerModal;
    protected ProgressBar progressBar;

    private View followTopicBar;
    private UnderlineTagTextView followTopicName;
    private FollowTopicButton followTopicButton;
    private ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener;

    public FollowTopicContentView(Context context) {
        super(context);
    }

    public FollowTopicContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowTopicContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fills the view with the layout and binds the header's views. */
    protected void setContentView(@LayoutRes int layout) {
        // Attached to this view, so the layout's views become its children.
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        appBarLayout = findViewById(R.id.app_bar_layout);
        headlineView = findViewById(R.id.article_headline_view);
        paywallBlockerModal = findViewById(R.id.paywall_blocker_modal);
        progressBar = findViewById(R.id.progress_bar);
        // These three views may be absent in a layout; setTopic checks only the bar, so the name
        // and button must come with it.
        followTopicBar = findViewById(R.id.follow_topic_bar);
        followTopicName = findViewById(R.id.follow_topic_name);
        followTopicButton = findViewById(R.id.follow_topic_button);
    }

    /**
     * Offers the topic to follow (the bar is hidden without one); the listener may stop a follow
     * (e.g. a paywall blocker).
     */
    public void setTopic(Topic topic, String siteCode, FollowTopicButton.PreConditionClickListener preConditionClickListener) {
        // Before setContentView, or with a layout that has no bar, no topic is offered.
        if (followTopicBar == null) {
            return;
        }
        if (topic == null) {
            followTopicBar.setVisibility(GONE);
            return;
        }
        followTopicBar.setVisibility(VISIBLE);
        followTopicName.setText(topic.getDisplayName());
        // The topic's id and name are captured now, so the tap opens the topic shown at bind time.
        followTopicName.setOnClickListener(v -> getContext().startActivity(
            ActivityTopic.getTopicTagIntent(getContext(), topic.getId(), topic.getDisplayName())));
        // reset true: a null precondition clears one left from an earlier topic.
        followTopicButton.setTopic(topic.getId(), topic.getDisplayName(), "topic", true, preConditionClickListener);
        // Passes the listener kept from setOnTopicFollowListener, so either call may come first.
        followTopicButton.setOnTopicFollowListener(onTopicFollowListener);
    }

    public void setOnTopicFollowListener(ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener) {
        // Kept for later setTopic calls and applied now if the button is already bound.
        this.onTopicFollowListener = onTopicFollowListener;
        if (followTopicButton != null) {
            followTopicButton.setOnTopicFollowListener(onTopicFollowListener);
        }
    }
}
