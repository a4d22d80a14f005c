/*
 * Holds the two views of the paywall blocker modal layout, a background view and a PaywallView. It
 * offers static entry points that inflate that layout or attach to a view already inflated from
 * it, each ending in ViewDataBinding.inflateInternal or bind with R.layout.paywall_blocker_modal.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.view.PaywallView;

/**
 * Declares no bound variables; its two final fields are set once in the constructor from the
 * mapped layout.
 */
public abstract class PaywallBlockerModalBinding extends ViewDataBinding {
  @NonNull
  public final View background;

  @NonNull
  public final PaywallView paywallView;

  protected PaywallBlockerModalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View background, PaywallView paywallView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.paywallView = paywallView;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters; with true, the inflated view is
   * added to root.
   */
  @NonNull
  public static PaywallBlockerModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaywallBlockerModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PaywallBlockerModalBinding>inflateInternal(inflater, R.layout.paywall_blocker_modal, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view has no container layout parameters until it is added
   * to one.
   */
  @NonNull
  public static PaywallBlockerModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PaywallBlockerModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PaywallBlockerModalBinding>inflateInternal(inflater, R.layout.paywall_blocker_modal, null, false, component);
  }

  /**
   * Attaches to an existing view using the default component; the result comes from the base bind
   * call keyed on this layout id and is cast to this type.
   */
  public static PaywallBlockerModalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PaywallBlockerModalBinding bind(@NonNull View view, @Nullable Object component) {
    return (PaywallBlockerModalBinding)bind(component, view, R.layout.paywall_blocker_modal);
  }
}
