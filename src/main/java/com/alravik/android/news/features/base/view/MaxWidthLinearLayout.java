/*
 * LinearLayout that caps its measured width at a dimension read from its XML attributes and
 * records its own left and right margins when attached to a window.
 */
package com.alravik.android.news.features.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alravik.android.news.R;

public class MaxWidthLinearLayout extends LinearLayout {

    /**
     * -1 means no cap; the one-argument constructor skips init, so views created in code keep it.
     */
    private int maxContentWidth = -1;
    private int marginLeft;
    private int marginRight;

    public MaxWidthLinearLayout(Context context) {
        super(context);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaxWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout);
        // Reads the first attribute of the MaxWidthLinearLayout styleable as a pixel dimension,
        // truncated to int, and uses -1 when it is absent.
        maxContentWidth = (int) attributes.getDimension(0, -1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a cap of 600 px with a parent offering 1080 gives an EXACTLY 600 spec. An offer
        // of 400 is passed on unchanged, and a cap of 0 never applies.
        if (maxContentWidth >= 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (maxContentWidth > 0 && width > maxContentWidth) {
                // The new spec is EXACTLY whatever the parent's mode was, so the layout fills the
                // cap rather than wrapping inside it.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxContentWidth, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The cast requires the parent's layout params to be MarginLayoutParams; others throw
        // ClassCastException.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        marginLeft = params.leftMargin;
        marginRight = params.rightMargin;
    }

}
