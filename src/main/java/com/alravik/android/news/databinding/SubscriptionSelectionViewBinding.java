/*
 * Exposes the subscription_selection_view layout's views as public final fields, together with the
 * bound view model and the inflate and bind factories. The constructor sets each view field once,
 * from views a subclass passes in. setViewModel is left to the subclass, while getViewModel reads
 * only mViewModel, so it returns null until that field is assigned. Callers inflate or bind first,
 * then set a model for the layout's expressions to use.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.view.MaxWidthLinearLayout;
import com.alravik.android.news.features.onboarding.RippleButton;
import com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel;

/**
 * Binding for the subscription_selection_view layout (one or two products); each public field is
 * a view from that layout, and SubscriptionSelectionViewBindingImpl wires them to a
 * SubscriptionSelectionViewmodel. Written by hand in the form the DataBinding compiler generates.
 */
public abstract class SubscriptionSelectionViewBinding extends ViewDataBinding {
  /**
   * The primary and secondary fields form two parallel sets of seven views each: body, cancel,
   * intro pricing, pricing, sale, subheader and subscribe button. The subsSelect fields cover the
   * nine views the two sets share.
   */
  @NonNull
  public final TextView primaryBody;

  @NonNull
  public final TextView primaryCancel;

  @NonNull
  public final TextView primaryIntroPricing;

  @NonNull
  public final TextView primaryPricing;

  @NonNull
  public final TextView primarySale;

  @NonNull
  public final TextView primarySubheader;

  /**
   * Typed as the app's RippleButton rather than a framework button, so callers reach it with that
   * class's own type.
   */
  @NonNull
  public final RippleButton primarySubscribeButton;

  @NonNull
  public final TextView secondaryBody;

  @NonNull
  public final TextView secondaryCancel;

  @NonNull
  public final TextView secondaryIntroPricing;

  @NonNull
  public final TextView secondaryPricing;

  @NonNull
  public final TextView secondarySale;

  @NonNull
  public final TextView secondarySubheader;

  @NonNull
  public final RippleButton secondarySubscribeButton;

  @NonNull
  public final ImageView subsSelectCloseButton;

  @NonNull
  public final LinearLayout subsSelectDialog;

  @NonNull
  public final TextView subsSelectDisclaimer;

  @NonNull
  public final MaxWidthLinearLayout subsSelectFrame;

  @NonNull
  public final TextView subsSelectHeader;

  @NonNull
  public final LinearLayout subsSelectPrimaryLayout;

  @NonNull
  public final LinearLayout subsSelectSecondaryLayout;

  @NonNull
  public final TextView subsSelectSignin;

  @NonNull
  public final TextView subsSelectTos;

  @Bindable
  protected SubscriptionSelectionViewmodel mViewModel;

  /**
   * The view parameters come in alphabetical order of field name, and the subclass must pass its
   * mapped views in that order. Two views of the same type in swapped places would still compile
   * but bind the wrong view.
   */
  protected SubscriptionSelectionViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView primaryBody, TextView primaryCancel, TextView primaryIntroPricing, TextView primaryPricing, TextView primarySale, TextView primarySubheader, RippleButton primarySubscribeButton, TextView secondaryBody, TextView secondaryCancel, TextView secondaryIntroPricing, TextView secondaryPricing, TextView secondarySale, TextView secondarySubheader, RippleButton secondarySubscribeButton, ImageView subsSelectCloseButton, LinearLayout subsSelectDialog, TextView subsSelectDisclaimer, MaxWidthLinearLayout subsSelectFrame, TextView subsSelectHeader, LinearLayout subsSelectPrimaryLayout, LinearLayout subsSelectSecondaryLayout, TextView subsSelectSignin, TextView subsSelectTos) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryBody = primaryBody;
    this.primaryCancel = primaryCancel;
    this.primaryIntroPricing = primaryIntroPricing;
    this.primaryPricing = primaryPricing;
    this.primarySale = primarySale;
    this.primarySubheader = primarySubheader;
    this.primarySubscribeButton = primarySubscribeButton;
    this.secondaryBody = secondaryBody;
    this.secondaryCancel = secondaryCancel;
    this.secondaryIntroPricing = secondaryIntroPricing;
    this.secondaryPricing = secondaryPricing;
    this.secondarySale = secondarySale;
    this.secondarySubheader = secondarySubheader;
    this.secondarySubscribeButton = secondarySubscribeButton;
    this.subsSelectCloseButton = subsSelectCloseButton;
    this.subsSelectDialog = subsSelectDialog;
    this.subsSelectDisclaimer = subsSelectDisclaimer;
    this.subsSelectFrame = subsSelectFrame;
    this.subsSelectHeader = subsSelectHeader;
    this.subsSelectPrimaryLayout = subsSelectPrimaryLayout;
    this.subsSelectSecondaryLayout = subsSelectSecondaryLayout;
    this.subsSelectSignin = subsSelectSignin;
    this.subsSelectTos = subsSelectTos;
  }

  public abstract void setViewModel(@Nullable SubscriptionSelectionViewmodel viewModel);

  @Nullable
  public SubscriptionSelectionViewmodel getViewModel() {
    // Returns whatever mViewModel currently holds, which is null before any model is set.
    return mViewModel;
  }

  @NonNull
  public static SubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so this and the deprecated four-argument
    // form share one inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubscriptionSelectionViewBinding>inflateInternal(inflater, R.layout.subscription_selection_view, root, attachToRoot, component);
  }

  @NonNull
  public static SubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the returned root has no parent layout params and must be added to
    // a hierarchy by the caller.
    return ViewDataBinding.<SubscriptionSelectionViewBinding>inflateInternal(inflater, R.layout.subscription_selection_view, null, false, component);
  }

  public static SubscriptionSelectionViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubscriptionSelectionViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from subscription_selection_view, since that layout id selects the
    // binding class built for it. The result still needs setViewModel before the layout's
    // expressions see a model.
    return (SubscriptionSelectionViewBinding)bind(component, view, R.layout.subscription_selection_view);
  }
}
