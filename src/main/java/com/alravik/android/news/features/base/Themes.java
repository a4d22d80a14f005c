package com.alravik.android.news.features.base;

import android.content.Context;

/**
 * The reader's choice of article text size; the stored theme name is one of these constants.
 */
public enum Themes {
    /**
     * The constant names are what gets stored, so renaming one leaves stored choices that match no
     * constant.
     */
    SMALL(0.85f),
    MEDIUM(1f),
    LARGE(1.15f),
    EXTRA_LARGE(1.3f);

    private final float textScale;

    Themes(float textScale) {
        this.textScale = textScale;
    }

    public static Themes getDefaultTheme() {
        return MEDIUM;
    }

    /** The article text size (sp) for a base size in this theme. */
    public float getArticleTextSize(Context context, int textSize) {
        // The result is not rounded: a base size of 16 in LARGE gives 18.4.
        return textSize * textScale;
    }
}
