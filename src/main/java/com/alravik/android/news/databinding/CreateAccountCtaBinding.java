/*
 * Abstract binding for the create_account_cta layout, holding one listener and three Event values.
 * The setters are abstract so that the concrete class can record each change and schedule a
 * rebind; the getters only read the stored fields. Every static inflate and bind helper ends in
 * ViewDataBinding's inflateInternal or bind with this layout's id, using DataBindingUtil's default
 * component when none is given.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.CreateAccountCTAListener;

/**
 * Binding for the create_account_cta layout: its listener gets the event of the view tapped
 * (create account, sign in, dismiss). Written by hand in the form the DataBinding compiler
 * generates.
 */
public abstract class CreateAccountCtaBinding extends ViewDataBinding {
  @Bindable
  protected CreateAccountCTAListener mListener;

  /**
   * The binding does not interpret the events: each one is handed unchanged to the listener when
   * its view is tapped, and null is passed on as null.
   */
  @Bindable
  protected CreateAccountCTAListener.Event mCreateAccountEvent;

  @Bindable
  protected CreateAccountCTAListener.Event mSignInEvent;

  @Bindable
  protected CreateAccountCTAListener.Event mDismissEvent;

  protected CreateAccountCtaBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the value and schedule a rebind; the views' click handlers keep their
   * old values until that rebind runs.
   */
  public abstract void setListener(@Nullable CreateAccountCTAListener listener);

  @Nullable
  public CreateAccountCTAListener getListener() {
    return mListener;
  }

  public abstract void setCreateAccountEvent(@Nullable CreateAccountCTAListener.Event createAccountEvent);

  @Nullable
  public CreateAccountCTAListener.Event getCreateAccountEvent() {
    return mCreateAccountEvent;
  }

  public abstract void setSignInEvent(@Nullable CreateAccountCTAListener.Event signInEvent);

  @Nullable
  public CreateAccountCTAListener.Event getSignInEvent() {
    return mSignInEvent;
  }

  public abstract void setDismissEvent(@Nullable CreateAccountCTAListener.Event dismissEvent);

  @Nullable
  public CreateAccountCTAListener.Event getDismissEvent() {
    return mDismissEvent;
  }

  @NonNull
  public static CreateAccountCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateAccountCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates create_account_cta into root when attachToRoot is true; when it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<CreateAccountCtaBinding>inflateInternal(inflater, R.layout.create_account_cta, root, attachToRoot, component);
  }

  @NonNull
  public static CreateAccountCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateAccountCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout's root layout parameters are not resolved against any container.
    return ViewDataBinding.<CreateAccountCtaBinding>inflateInternal(inflater, R.layout.create_account_cta, null, false, component);
  }

  public static CreateAccountCtaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CreateAccountCtaBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding is built, so the view must come from create_account_cta
    // for this cast to hold.
    return (CreateAccountCtaBinding)bind(component, view, R.layout.create_account_cta);
  }
}
