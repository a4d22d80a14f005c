/*
 * Builds the data binding for the fragment_user_gup_topic_prefs_list_header_item layout, by
 * inflation or by binding a view that already exists. Component-free overloads fetch
 * DataBindingUtil.getDefaultComponent() and delegate. The component-taking overloads pass
 * R.layout.fragment_user_gup_topic_prefs_list_header_item to ViewDataBinding.inflateInternal or
 * bind. FragmentUserGupTopicPrefsListHeaderItemBindingImpl is the concrete class.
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
 * Binding for the fragment_user_gup_topic_prefs_list_header_item layout, kept to its root view: the feature that fills this layout is not in the build, so it binds no variables yet. Written by hand in the form the DataBinding compiler generates.
 */
public abstract class FragmentUserGupTopicPrefsListHeaderItemBinding extends ViewDataBinding {

  /**
   * Callable only by subclasses; _localFieldCount is the number of observable fields the base
   * tracks, 0 for the Impl subclass.
   */
  protected FragmentUserGupTopicPrefsListHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * attachToRoot true makes the inflated view a child of root; false uses a non-null root only to
   * size its layout parameters.
   */
  @NonNull
  public static FragmentUserGupTopicPrefsListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserGupTopicPrefsListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserGupTopicPrefsListHeaderItemBinding>inflateInternal(inflater, R.layout.fragment_user_gup_topic_prefs_list_header_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserGupTopicPrefsListHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The root view comes back detached and without parent layout parameters, because no parent is
   * passed.
   */
  @NonNull
  @Deprecated
  public static FragmentUserGupTopicPrefsListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUserGupTopicPrefsListHeaderItemBinding>inflateInternal(inflater, R.layout.fragment_user_gup_topic_prefs_list_header_item, null, false, component);
  }

  public static FragmentUserGupTopicPrefsListHeaderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast relies on the view having been inflated from this layout.
   */
  @Deprecated
  public static FragmentUserGupTopicPrefsListHeaderItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentUserGupTopicPrefsListHeaderItemBinding)bind(component, view, R.layout.fragment_user_gup_topic_prefs_list_header_item);
  }
}
