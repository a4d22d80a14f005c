/*
 * Static methods inflate the fragment_followable_topic_list_item layout into a data binding, or
 * bind a view already inflated from it. Overloads without a component argument add
 * DataBindingUtil.getDefaultComponent() and delegate, so every path ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_followable_topic_list_item.
 * FragmentFollowableTopicListItemBindingImpl is the concrete subclass.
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

/**
 * Binding for the fragment_followable_topic_list_item layout, kept to its root view: the feature that fills this layout is not in the build, so it binds no variables yet. Written by hand in the form the DataBinding compiler generates.
 */
public abstract class FragmentFollowableTopicListItemBinding extends ViewDataBinding {

  /**
   * Protected so that only subclasses can build it; the Impl passes a local field count of 0
   * because it observes no fields.
   */
  protected FragmentFollowableTopicListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * attachToRoot true adds the new view to root; false uses a non-null root only for layout
   * parameters.
   */
  @NonNull
  public static FragmentFollowableTopicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFollowableTopicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFollowableTopicListItemBinding>inflateInternal(inflater, R.layout.fragment_followable_topic_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFollowableTopicListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attaching, leaving the caller to place the returned root view.
   */
  @NonNull
  @Deprecated
  public static FragmentFollowableTopicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFollowableTopicListItemBinding>inflateInternal(inflater, R.layout.fragment_followable_topic_list_item, null, false, component);
  }

  public static FragmentFollowableTopicListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from this layout for the cast to this type to hold.
   */
  @Deprecated
  public static FragmentFollowableTopicListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFollowableTopicListItemBinding)bind(component, view, R.layout.fragment_followable_topic_list_item);
  }
}
