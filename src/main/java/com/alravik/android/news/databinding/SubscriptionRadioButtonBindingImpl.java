package com.alravik.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alravik.android.news.R;

/**
 * The subscription_radio_button binding. The layout is a <merge>, so the binding spans the four
 * views added to the SubscriptionRadioButton; each carries a "layout/subscription_radio_button_N"
 * tag that gives its slot. Written by hand in the form the DataBinding compiler generates.
 */
public class SubscriptionRadioButtonBindingImpl extends SubscriptionRadioButtonBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because slots come from each view's "layout/subscription_radio_button_N" tag, not
        // from ids.
        sViewsWithIds = null;
    }
    // views

    public SubscriptionRadioButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] root) {
        // Four slots across the array of merged roots: radio 0, title 1, intro price 2, price 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SubscriptionRadioButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // root[0] serves as the binding's root. The slots are passed in the super constructor's
        // parameter order, so reordering them silently mixes up the three TextViews.
        super(bindingComponent, root[0], 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Each view's slot tag is cleared once the view is mapped.
        this.introPrice.setTag(null);
        this.price.setTag(null);
        this.radio.setTag(null);
        this.title.setTag(null);
        // Takes the whole array, so the binding is registered on every merged view, not only
        // root[0].
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The constructor calls this, so a new binding starts with its single flag set and
                // a rebind requested.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change ever dirties the binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock so a concurrent invalidateAll is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
