package com.alravik.android.news.features.front.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alravik.android.news.R;

/**
 * One cell of a tablet grouping template: the place a FrontGroupingLayout puts one module's view.
 * A cell marked shortWidth in its template is narrow, so the card put in it uses its short form.
 */
public class ModuleCell extends FrameLayout {
    private final boolean shortWidth;

    public ModuleCell(Context context) {
        this(context, null);
    }

    public ModuleCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ModuleCell);
        // False when the template leaves shortWidth out.
        shortWidth = a.getBoolean(R.styleable.ModuleCell_shortWidth, false);
        // Read once at construction; the cell's width kind does not change afterwards.
        a.recycle();
    }

    public boolean isShortWidth() {
        return shortWidth;
    }
}
