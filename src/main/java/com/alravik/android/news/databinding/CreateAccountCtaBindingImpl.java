/*
 * Turns the listener and three events into click handlers on the layout's views. Each setter
 * stores its value, sets its bit in mDirtyFlags under the object's lock, notifies observers and
 * requests a rebind. executeBindings later takes and clears all flags at once and, if any bit was
 * set, reattaches all three handlers. invalidateAll sets bit 4, which forces one pass even when
 * nothing has been set.
 */
package com.alravik.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alravik.android.news.BR;
import com.alravik.android.news.features.base.CreateAccountCTAListener;

/**
 * Binding for the create_account_cta layout: the dismiss icon, the create-account button and the
 * sign-in link each hand their event to the listener. Written by hand in the form the DataBinding
 * compiler generates.
 */
public class CreateAccountCtaBindingImpl extends CreateAccountCtaBinding {

    /**
     * No included layouts and no id-mapped views, so mapBindings finds views only by their binding
     * tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.view.View mboundView0;
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.view.View mboundView2;
    @NonNull
    private final android.view.View mboundView3;

    /**
     * mapBindings collects the layout's 4 tagged views into an array; index 0 is the root.
     */
    public CreateAccountCtaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CreateAccountCtaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: this binding observes no observable objects, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.view.View) bindings[0];
        // Clearing the tag after reading it leaves the view's tag free for other uses.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        // Links the root view to this binding so that a later bind on the same view finds this
        // instance.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops earlier bits. Nothing is lost, because
                // executeBindings treats any set bit the same way.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Compares the BR ids by value. An unknown id returns false, so the caller knows this
        // binding does not hold that variable.
        if (BR.listener == variableId) {
            setListener((CreateAccountCTAListener) variable);
        }
        else if (BR.createAccountEvent == variableId) {
            setCreateAccountEvent((CreateAccountCTAListener.Event) variable);
        }
        else if (BR.signInEvent == variableId) {
            setSignInEvent((CreateAccountCTAListener.Event) variable);
        }
        else if (BR.dismissEvent == variableId) {
            setDismissEvent((CreateAccountCTAListener.Event) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setListener(@Nullable CreateAccountCTAListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0 marks the listener. The rebind only happens when the scheduled pass runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    public void setCreateAccountEvent(@Nullable CreateAccountCTAListener.Event CreateAccountEvent) {
        this.mCreateAccountEvent = CreateAccountEvent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.createAccountEvent);
        super.requestRebind();
    }
    public void setSignInEvent(@Nullable CreateAccountCTAListener.Event SignInEvent) {
        this.mSignInEvent = SignInEvent;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.signInEvent);
        super.requestRebind();
    }
    public void setDismissEvent(@Nullable CreateAccountCTAListener.Event DismissEvent) {
        this.mDismissEvent = DismissEvent;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.dismissEvent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the same lock means a setter on another thread either
            // lands before this point and is handled now, or sets a fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        final CreateAccountCTAListener listener = mListener;
        final CreateAccountCTAListener.Event createAccountEvent = mCreateAccountEvent;
        final CreateAccountCTAListener.Event signInEvent = mSignInEvent;
        final CreateAccountCTAListener.Event dismissEvent = mDismissEvent;
        // 0x1f covers bits 0 to 4, so a change to any single value rebinds all three handlers. For
        // example, setSignInEvent alone leaves 0x4, 0x4 & 0x1f is nonzero, and all three handlers
        // are set again.
        if ((dirtyFlags & 0x1fL) != 0) {
            // @{() -> listener.onEvent(dismissEvent)} and the same for the other two views
            this.mboundView1.setOnClickListener(listener == null ? null : v -> listener.onEvent(dismissEvent));
            // The lambdas capture the local copies taken in this pass, so a tap delivers the
            // values from the last pass even if a setter has changed a field since.
            this.mboundView2.setOnClickListener(listener == null ? null : v -> listener.onEvent(createAccountEvent));
            this.mboundView3.setOnClickListener(listener == null ? null : v -> listener.onEvent(signInEvent));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): createAccountEvent
        flag 2 (0x4L): signInEvent
        flag 3 (0x8L): dismissEvent
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
