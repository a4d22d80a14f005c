/*
 * Builds the big story's lead card by inflating its own layout into a vertical LinearLayout and
 * keeping its views. setData fills the picture, top info, headline, chatter and save icon from a
 * FrontContentViewModel. The three click setters pass card, save and share taps to the caller.
 * setData can run again on the same card because it sets each view it touches afresh.
 */
package com.alravik.android.news.features.front.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.front.FrontArticleTopInfoView;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener;
import com.alravik.android.news.features.base.view.SavedArticleIcon;

/**
 * The big story's lead card on a tablet front: the wide picture on top, then the hat, the large
 * headline, the chatter, and the save and share buttons.
 */
public class FrontBigStoryHeroArticle extends LinearLayout {
    private final FlexGlideImageView image;
    private final FrontArticleTopInfoView topInfo;
    private final TextView title;
    private final TextView chatter;
    private final SavedArticleIcon saveIcon;
    private final View shareIcon;

    public FrontBigStoryHeroArticle(Context context) {
        this(context, null);
    }

    public FrontBigStoryHeroArticle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Every id looked up below must exist in front_big_story_hero_article, or its field is
        // null.
        LayoutInflater.from(context).inflate(R.layout.front_big_story_hero_article, this, true);
        image = findViewById(R.id.big_story_hero_image);
        topInfo = findViewById(R.id.big_story_hero_top_info);
        title = findViewById(R.id.big_story_hero_title);
        chatter = findViewById(R.id.big_story_hero_chatter);
        saveIcon = findViewById(R.id.big_story_hero_save);
        shareIcon = findViewById(R.id.big_story_hero_share);
    }

    public void setData(FrontContentViewModel model, IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener, boolean viewed) {
        // An image object is drawn with the model's ratio; otherwise the picture loads from its
        // URL.
        if (model.getImage() != null) {
            image.setImage(model.getImage(), false, model.getRatio());
        } else {
            image.setImageUrl(model.getImageUrl());
        }
        topInfo.setData(model, false, true);
        title.setText(model.getTitle());
        // A story already opened takes the viewed grey instead of the normal title colour.
        title.setTextColor(ContextCompat.getColor(getContext(),
                viewed ? R.color.viewed_content_grey : R.color.front_article_title));
        String description = model.getDescription();
        // A null or empty description hides the chatter and clears its text.
        boolean show = description != null && !description.isEmpty();
        chatter.setText(show ? description : null);
        chatter.setVisibility(show ? VISIBLE : GONE);
        Content content = model.getContent();
        // Models without content leave the save icon with a null article id.
        saveIcon.setArticleId(content != null ? content.getId() : null);
        // Registration is optional, and it repeats on each bind whenever a listener is given.
        if (iconStatusUpdateRegistrationListener != null) {
            iconStatusUpdateRegistrationListener.registerForIconStatusUpdate(saveIcon);
        }
    }

    public void setContentClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setSaveClickListener(OnClickListener listener) {
        saveIcon.setOnClickListener(listener);
    }

    public void setShareClickListener(OnClickListener listener) {
        shareIcon.setOnClickListener(listener);
    }
}
