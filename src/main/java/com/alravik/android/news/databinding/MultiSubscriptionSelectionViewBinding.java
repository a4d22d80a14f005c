/*
 * Holds typed references to the views of the multi-subscription selection layout and the view
 * model bound to it. It also offers static entry points that either inflate that layout or attach
 * to a view already inflated from it. Every entry point ends in ViewDataBinding.inflateInternal or
 * bind with R.layout.multi_subscription_selection_view, which yields the concrete subclass that
 * fills these fields and pushes view model values into the views. Offer texts and click handling
 * only take effect once a view model has been set on the returned binding.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;
import com.alravik.android.news.features.base.view.MaxWidthLinearLayout;
import com.alravik.android.news.features.onboarding.RippleButton;
import com.alravik.android.news.features.subscription_selection.SubscriptionRadioButton;
import com.alravik.android.news.features.subscription_selection.SubscriptionSelectionViewmodel;

/**
 * All view fields are final and filled once by the constructor, so callers always see the views
 * found when the layout was mapped; subclasses must supply setViewModel.
 */
public abstract class MultiSubscriptionSelectionViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout anchorLayout;

  @NonNull
  public final TextView header;

  /**
   * The subclass fills this button from product index 1 of the offer. premiumMonthly takes index
   * 0, premiumPlusMonthly index 2 and premiumPlusAnnual index 3, so the field names and the
   * offer's list order must agree.
   */
  @NonNull
  public final SubscriptionRadioButton premiumAnnual;

  @NonNull
  public final SubscriptionRadioButton premiumMonthly;

  @NonNull
  public final SubscriptionRadioButton premiumPlusAnnual;

  @NonNull
  public final SubscriptionRadioButton premiumPlusMonthly;

  @NonNull
  public final TextView primaryBody;

  @NonNull
  public final TextView primarySubheader;

  @NonNull
  public final TextView sale;

  @NonNull
  public final TextView secondaryBody;

  @NonNull
  public final TextView secondarySubheader;

  @NonNull
  public final TextView special;

  @NonNull
  public final TextView subsMultiCancel;

  @NonNull
  public final ImageView subsSelectCloseButton;

  @NonNull
  public final LinearLayout subsSelectDialog;

  @NonNull
  public final TextView subsSelectDisclaimer;

  @NonNull
  public final MaxWidthLinearLayout subsSelectFrame;

  @NonNull
  public final LinearLayout subsSelectPrimaryLayout;

  @NonNull
  public final NestedScrollView subsSelectScrollView;

  @NonNull
  public final LinearLayout subsSelectSecondaryLayout;

  @NonNull
  public final TextView subsSelectSignin;

  @NonNull
  public final TextView subsSelectTos;

  @NonNull
  public final RippleButton subscribeButton;

  /**
   * Read by getViewModel and by the subclass's bindings and click handlers. It may be null, in
   * which case the click handlers do nothing and the offer texts are cleared.
   */
  @Bindable
  protected SubscriptionSelectionViewmodel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; the subclass shown
   * passes 2, for the subscribe button's text and enabled LiveData. The view arguments are
   * assigned strictly by position, so swapping two of the same type would bind values to the wrong
   * view without any error.
   */
  protected MultiSubscriptionSelectionViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout anchorLayout, TextView header,
      SubscriptionRadioButton premiumAnnual, SubscriptionRadioButton premiumMonthly,
      SubscriptionRadioButton premiumPlusAnnual, SubscriptionRadioButton premiumPlusMonthly,
      TextView primaryBody, TextView primarySubheader, TextView sale, TextView secondaryBody,
      TextView secondarySubheader, TextView special, TextView subsMultiCancel,
      ImageView subsSelectCloseButton, LinearLayout subsSelectDialog, TextView subsSelectDisclaimer,
      MaxWidthLinearLayout subsSelectFrame, LinearLayout subsSelectPrimaryLayout,
      NestedScrollView subsSelectScrollView, LinearLayout subsSelectSecondaryLayout,
      TextView subsSelectSignin, TextView subsSelectTos, RippleButton subscribeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anchorLayout = anchorLayout;
    this.header = header;
    this.premiumAnnual = premiumAnnual;
    this.premiumMonthly = premiumMonthly;
    this.premiumPlusAnnual = premiumPlusAnnual;
    this.premiumPlusMonthly = premiumPlusMonthly;
    this.primaryBody = primaryBody;
    this.primarySubheader = primarySubheader;
    this.sale = sale;
    this.secondaryBody = secondaryBody;
    this.secondarySubheader = secondarySubheader;
    this.special = special;
    this.subsMultiCancel = subsMultiCancel;
    this.subsSelectCloseButton = subsSelectCloseButton;
    this.subsSelectDialog = subsSelectDialog;
    this.subsSelectDisclaimer = subsSelectDisclaimer;
    this.subsSelectFrame = subsSelectFrame;
    this.subsSelectPrimaryLayout = subsSelectPrimaryLayout;
    this.subsSelectScrollView = subsSelectScrollView;
    this.subsSelectSecondaryLayout = subsSelectSecondaryLayout;
    this.subsSelectSignin = subsSelectSignin;
    this.subsSelectTos = subsSelectTos;
    this.subscribeButton = subscribeButton;
  }

  /**
   * Implementations store the model, mark the bindings that depend on it dirty and request a
   * rebind. Passing null clears the displayed offer and disables the subscribe button.
   */
  public abstract void setViewModel(@Nullable SubscriptionSelectionViewmodel viewModel);

  @Nullable
  public SubscriptionSelectionViewmodel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the app-wide default binding component. When attachToRoot is true the inflated layout is
   * added to root; when false, root only supplies layout parameters.
   */
  @NonNull
  public static MultiSubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both root-taking paths end here, with the layout id fixed to this screen's layout so the
   * result can be cast to this type.
   */
  @NonNull
  @Deprecated
  public static MultiSubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MultiSubscriptionSelectionViewBinding>inflateInternal(inflater, R.layout.multi_subscription_selection_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container until it
   * is added to one.
   */
  @NonNull
  public static MultiSubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MultiSubscriptionSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MultiSubscriptionSelectionViewBinding>inflateInternal(inflater, R.layout.multi_subscription_selection_view, null, false, component);
  }

  /**
   * Attaches to a view already inflated from this layout instead of inflating a new one, using the
   * default component.
   */
  public static MultiSubscriptionSelectionViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MultiSubscriptionSelectionViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MultiSubscriptionSelectionViewBinding)bind(component, view, R.layout.multi_subscription_selection_view);
  }
}
