/*
 * Carries the one navigation argument, a non-null "tag" string, for SectionNewsListFragment, and
 * converts it to and from a Bundle or a SavedStateHandle. Values live in an untyped HashMap under
 * the key "tag". The fromBundle and fromSavedStateHandle factories fill in "for_you_tab" when the
 * key is absent. Builder copies or starts an empty map and produces instances through the private
 * map constructor.
 */
package com.alravik.android.news.features.base.news;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SectionNewsListFragmentArgs implements NavArgs {
  /**
   * Holds at most the key "tag" with a String value; raw types, so each read casts.
   */
  private final HashMap arguments = new HashMap();

  private SectionNewsListFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SectionNewsListFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static SectionNewsListFragmentArgs fromBundle(Bundle bundle) {
    SectionNewsListFragmentArgs __result = new SectionNewsListFragmentArgs();
    // Sets the class loader on the bundle before any value is read from it.
    bundle.setClassLoader(SectionNewsListFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("tag")) {
      String tag;
      tag = bundle.getString("tag");
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("tag", tag);
    } else {
      __result.arguments.put("tag", "for_you_tab");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static SectionNewsListFragmentArgs fromSavedStateHandle(
      SavedStateHandle savedStateHandle) {
    SectionNewsListFragmentArgs __result = new SectionNewsListFragmentArgs();
    if (savedStateHandle.contains("tag")) {
      String tag;
      tag = savedStateHandle.get("tag");
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("tag", tag);
    } else {
      __result.arguments.put("tag", "for_you_tab");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getTag() {
    return (String) arguments.get("tag");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("tag")) {
      String tag = (String) arguments.get("tag");
      __result.putString("tag", tag);
    } else {
      __result.putString("tag", "for_you_tab");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("tag")) {
      String tag = (String) arguments.get("tag");
      __result.set("tag", tag);
    } else {
      __result.set("tag", "for_you_tab");
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SectionNewsListFragmentArgs that = (SectionNewsListFragmentArgs) object;
    if (arguments.containsKey("tag") != that.arguments.containsKey("tag")) {
      return false;
    }
    if (getTag() != null ? !getTag().equals(that.getTag()) : that.getTag() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SectionNewsListFragmentArgs{"
        + "tag=" + getTag()
        + "}";
  }

  /**
   * Builds instances for navigation calls; the copy constructor starts from an existing instance's
   * map, and the no-argument one starts empty.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(SectionNewsListFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    /**
     * The constructor copies the builder's map, so later setTag calls do not change an instance
     * that was already built.
     */
    public SectionNewsListFragmentArgs build() {
      SectionNewsListFragmentArgs result = new SectionNewsListFragmentArgs(arguments);
      return result;
    }

    /**
     * Rejects null so that no built instance ever holds a null tag value.
     */
    public Builder setTag(String tag) {
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tag", tag);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getTag() {
      return (String) arguments.get("tag");
    }
  }
}
