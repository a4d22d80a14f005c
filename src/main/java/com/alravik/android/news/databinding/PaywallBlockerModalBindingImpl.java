/*
 * Builds the paywall_blocker_modal binding from an inflated view tree. The static table tells
 * mapBindings which views to collect, and the private constructor passes them to the
 * PaywallBlockerModalBinding superclass. The dirty-flag methods keep ViewDataBinding's rebind
 * cycle running even though nothing is bound. Construction marks the binding dirty and requests a
 * rebind, and executeBindings then clears the flags under the same lock that invalidateAll and
 * hasPendingBindings take.
 */
package com.alravik.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alravik.android.news.R;

/**
 * The paywall_blocker_modal binding: the dimmed background and the PaywallView, found by their
 * ids; the layout binds no variables. Written by hand in the form the DataBinding compiler
 * generates.
 */
public class PaywallBlockerModalBindingImpl extends PaywallBlockerModalBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id is mapped to its slot in the bindings array. Slot 0 stays for the root, so the
        // background lands at index 1 and the paywall view at index 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.background, 1);
        sViewsWithIds.put(R.id.paywall_view, 2);
    }
    // views
    @NonNull
    private final android.view.View mboundView0;

    public PaywallBlockerModalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the length of the array mapBindings fills: the root plus the two id-mapped
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PaywallBlockerModalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. No variables means nothing is observed,
        // which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.alravik.android.news.features.base.view.PaywallView) bindings[2]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        // This clears the plain tag the layout put on the root for binding lookup before
        // setRootTag attaches this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0 exists for this layout. The field starts at all ones, so
                // hasPendingBindings is already true before this runs and stays true until the
                // first executeBindings.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The read and the reset happen together under the lock that invalidateAll takes. An
        // invalidate that races a rebind is then either consumed here or left set for the next
        // pass.
        synchronized(this) {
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
