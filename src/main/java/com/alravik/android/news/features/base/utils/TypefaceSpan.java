/*
 * Loads a font resource once in the constructor and applies it to the text both when it is
 * measured and when it is drawn, so layout and rendering use the same typeface.
 */
package com.alravik.android.news.features.base.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.FontRes;
import androidx.core.content.res.ResourcesCompat;

/**
 * Sets the text in one of the app's font resources.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public TypefaceSpan(Context context, @FontRes int fontRes) {
        typeface = ResourcesCompat.getFont(context, fontRes);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        // A null typeface leaves the paint's current typeface unchanged.
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
