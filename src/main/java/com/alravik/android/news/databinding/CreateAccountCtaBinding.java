package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;

/**
 * Binding for the create_account_cta layout, kept to its root view: the feature that fills this layout is not in the build, so it binds no variables yet. Written by hand in the form the DataBinding compiler generates.
 */
public abstract class CreateAccountCtaBinding extends ViewDataBinding {

  protected CreateAccountCtaBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CreateAccountCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateAccountCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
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
    return ViewDataBinding.<CreateAccountCtaBinding>inflateInternal(inflater, R.layout.create_account_cta, null, false, component);
  }

  public static CreateAccountCtaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CreateAccountCtaBinding bind(@NonNull View view, @Nullable Object component) {
    return (CreateAccountCtaBinding)bind(component, view, R.layout.create_account_cta);
  }
}
