/*
 * Fills a front card from a FrontContentViewModel and forwards its clicks. The constructor
 * inflates the layout and applies the default style. setStyle changes the headline size at once,
 * while setCardType takes effect only on the next setData, which reads it to decide on the
 * description. setData loads the picture and fills the top info, headline and description. It also
 * points the save icon at the story's id and hands the icon to the optional registration listener.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.front.FrontArticleTopInfoView;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener;

/**
 * A "gloss" front card: the story's picture across the card with its hat, headline and (on cards
 * of a non-negative type) description over it, and the save and share buttons.
 * Style 0 is the large card of a front; any other style is the compact card of a list.
 */
public class FrontGlossArticle extends FrameLayout {
    private final FlexGlideImageView image;
    private final FrontArticleTopInfoView topInfo;
    private final TextView title;
    private final TextView description;
    private final SavedArticleIcon saveIcon;
    private final View shareIcon;
    /**
     * Headline size: 0 gives 24sp, and any other value gives 18sp.
     */
    private int style = 0;
    /**
     * Read only by setData, where a negative value hides the description.
     */
    private int cardType = 0;

    public FrontGlossArticle(Context context) {
        this(context, null);
    }

    public FrontGlossArticle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.front_gloss_article, this, true);
        image = findViewById(R.id.gloss_image);
        topInfo = findViewById(R.id.gloss_top_info);
        title = findViewById(R.id.gloss_title);
        description = findViewById(R.id.gloss_description);
        saveIcon = findViewById(R.id.gloss_save);
        shareIcon = findViewById(R.id.gloss_share);
        applyStyle();
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
        applyStyle();
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setData(FrontContentViewModel model, IconStatusUpdateRegistrationListener iconStatusUpdateRegistrationListener) {
        // A model with an image object is loaded with its ratio; otherwise the card loads the
        // plain image URL.
        if (model.getImage() != null) {
            image.setImage(model.getImage(), false, model.getRatio());
        } else {
            image.setImageUrl(model.getImageUrl());
        }
        topInfo.setData(model, false, true);
        title.setText(model.getTitle());
        // The text is cleared as well as hidden, so a reused card keeps no description from an
        // earlier story.
        boolean showDescription = cardType >= 0 && model.getDescription() != null;
        description.setText(showDescription ? model.getDescription() : null);
        description.setVisibility(showDescription ? VISIBLE : GONE);
        Content content = model.getContent();
        // Without content the save icon gets a null id.
        saveIcon.setArticleId(content != null ? content.getId() : null);
        // Registration for icon status updates is skipped when no listener is given.
        if (iconStatusUpdateRegistrationListener != null) {
            iconStatusUpdateRegistrationListener.registerForIconStatusUpdate(saveIcon);
        }
    }

    /** A card in a narrow cell of a tablet grouping: half the padding around its content. */
    public void setIsShortCard() {
        // Pads the headline's parent, the box holding the text, by 8dp on all sides: for example,
        // 16 px at a display density of 2.
        View content = (View) title.getParent();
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

    private void applyStyle() {
        // Runs from the constructor and from each setStyle call, so the size follows the style
        // without a rebind.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, style == 0 ? 24 : 18);
    }
}
