/*
 * Builds an article card by inflating a layout into a vertical LinearLayout and keeping its views.
 * setData fills those views from a FrontContentViewModel, and the click setters pass card, save
 * and share taps to the caller. hideChatter has to outlast rebinds, so it sets a flag that setData
 * checks. The number view exists only in some layouts, so it may be null.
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
 * A standard front card: the story's hat, headline and chatter (its description) beside its
 * picture, with the save and share buttons. A story the reader has opened shows its headline in
 * the viewed colour.
 */
public class FrontArticle extends LinearLayout {
    private final FlexGlideImageView image;
    private final FrontArticleTopInfoView topInfo;
    private final TextView title;
    private final TextView chatter;
    private final SavedArticleIcon saveIcon;
    private final View shareIcon;
    /**
     * This is null when the inflated layout has no front_article_number view, and setData then
     * skips numbering.
     */
    private final TextView number;
    /**
     * Once this is true, setData leaves the chatter view alone, so the line stays gone on every
     * later bind.
     */
    private boolean chatterHidden = false;

    public FrontArticle(Context context) {
        this(context, null);
    }

    public FrontArticle(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.front_article);
    }

    /** A card drawn from another layout with the same views (the popular list's numbered card). */
    public FrontArticle(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    /**
     * Every public constructor ends here. The layout given must hold the ids looked up below, or
     * the matching fields are null.
     */
    private FrontArticle(Context context, AttributeSet attrs, int layoutId) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        number = findViewById(R.id.front_article_number);
        image = findViewById(R.id.front_article_image);
        topInfo = findViewById(R.id.top_info);
        title = findViewById(R.id.front_article_title);
        chatter = findViewById(R.id.front_article_chatter);
        saveIcon = findViewById(R.id.icon_1);
        shareIcon = findViewById(R.id.icon_2);
    }

    /** Leaves the chatter line out of this card from now on. */
    public void hideChatter() {
        chatterHidden = true;
        chatter.setVisibility(GONE);
    }

    /** As below, with the picture cut to [ratio] ("1_1", ...). */
    public void setData(FrontContentViewModel model, IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener, boolean viewed, String ratio) {
        // The ratio is written into the model before binding, so image.setImage reads it back
        // through getRatio.
        model.setRatio(ratio);
        setData(model, iconStatusUpdateRegistrationListener, viewed);
    }

    public void setData(FrontContentViewModel model, IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener, boolean viewed) {
        if (number != null) {
            // Positions are zero-based: position 0 shows "1" and position 4 shows "5". A negative
            // position clears the number.
            number.setText(model.getPosition() >= 0 ? String.valueOf(model.getPosition() + 1) : null);
        }
        // An image object is preferred, drawn with the model's ratio. Only without one does the
        // card load from the plain URL.
        if (model.getImage() != null) {
            image.setImage(model.getImage(), false, model.getRatio());
        } else {
            image.setImageUrl(model.getImageUrl());
        }
        topInfo.setData(model, false, true);
        title.setText(model.getTitle());
        // Opened stories use the viewed grey instead of the normal title colour.
        title.setTextColor(ContextCompat.getColor(getContext(),
                viewed ? R.color.viewed_content_grey : R.color.front_article_title));
        // This is skipped after hideChatter, so a rebind cannot bring the line back.
        if (!chatterHidden) {
            String description = model.getDescription();
            // A null or empty description both hides the line and clears its text, so no earlier
            // text stays on a reused card.
            boolean show = description != null && !description.isEmpty();
            chatter.setText(show ? description : null);
            chatter.setVisibility(show ? VISIBLE : GONE);
        }
        Content content = model.getContent();
        // Without content, the save icon gets a null article id.
        saveIcon.setArticleId(content != null ? content.getId() : null);
        // The listener is optional. When one is given, it registers the save icon again on each
        // setData call.
        if (iconStatusUpdateRegistrationListener != null) {
            iconStatusUpdateRegistrationListener.registerForIconStatusUpdate(saveIcon);
        }
    }

    /** A card in a narrow cell of a tablet grouping: half the padding around its content. */
    public void setIsShortCard() {
        // This assumes the layout's first child wraps the content. The padding changes on that
        // child, not on the card itself.
        View content = getChildAt(0);
        // This converts 8 dp to pixels: at density 2.0 it gives 16 px, and at density 2.75 it
        // gives 22 px.
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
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
