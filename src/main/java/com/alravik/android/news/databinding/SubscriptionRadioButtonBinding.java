/*
 * Exposes the four views of the subscription_radio_button merge layout as public final fields,
 * along with the usual inflate and bind factories for that layout id. The subclass fills these
 * fields from its mapped bindings array, so callers reach the radio image and the three texts
 * through this type without looking them up by id. With no variables, nothing in the binding
 * changes after construction.
 */
package com.alravik.android.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alravik.android.news.R;

/**
 * Binding for the subscription_radio_button layout, a <merge> of the radio image and the title,
 * intro price and price texts that SubscriptionRadioButton inflates into itself; no variables.
 * Written by hand in the form the DataBinding compiler generates.
 */
public abstract class SubscriptionRadioButtonBinding extends ViewDataBinding {
  @NonNull
  public final TextView introPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView radio;

  @NonNull
  public final TextView title;


  /**
   * Each field is assigned once here from the views the subclass maps. Being final, they refer to
   * the same views for the life of the binding.
   */
  protected SubscriptionRadioButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView introPrice, TextView price, ImageView radio, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.introPrice = introPrice;
    this.price = price;
    this.radio = radio;
    this.title = title;
  }

  /**
   * With a <merge> root the inflated views join the given parent directly, so this form needs a
   * non-null parent and attachToRoot true.
   */
  @NonNull
  public static SubscriptionRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubscriptionRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here or in the parentless variant, both keyed on
    // R.layout.subscription_radio_button.
    return ViewDataBinding.<SubscriptionRadioButtonBinding>inflateInternal(inflater, R.layout.subscription_radio_button, root, attachToRoot, component);
  }

  @NonNull
  public static SubscriptionRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubscriptionRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SubscriptionRadioButtonBinding>inflateInternal(inflater, R.layout.subscription_radio_button, null, false, component);
  }

  /**
   * Wraps views already inflated from this layout, using the default component.
   */
  public static SubscriptionRadioButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubscriptionRadioButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class that is built for the view, so the view must come from
    // subscription_radio_button.
    return (SubscriptionRadioButtonBinding)bind(component, view, R.layout.subscription_radio_button);
  }
}
