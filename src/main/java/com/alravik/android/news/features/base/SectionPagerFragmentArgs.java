/*
 * Carries one "tag" string argument for a section pager screen between a Bundle or
 * SavedStateHandle and a typed object. Both readers store "fragment_section_front" when the key is
 * absent and throw when the key holds null. Both writers emit the stored tag, or the same default
 * when none is stored. The Builder fills its own map, which build() copies into a new instance.
 */
package com.alravik.android.news.features.base;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("unused")
public class SectionPagerFragmentArgs implements NavArgs {
  /**
   * Untyped map keyed by argument name; "tag" is the only key any method here reads or writes.
   */
  private final HashMap arguments = new HashMap();

  private SectionPagerFragmentArgs() {
  }

  @SuppressWarnings("unused")
  private SectionPagerFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  public static SectionPagerFragmentArgs fromBundle(Bundle bundle) {
    SectionPagerFragmentArgs __result = new SectionPagerFragmentArgs();
    // Sets the class loader before any value is read, so parcelled values unpack with this class's
    // loader.
    bundle.setClassLoader(SectionPagerFragmentArgs.class.getClassLoader());
    // An absent key and a null value are handled differently: a missing "tag" falls back to
    // "fragment_section_front", while a present "tag" mapped to null throws.
    if (bundle.containsKey("tag")) {
      String tag;
      tag = bundle.getString("tag");
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("tag", tag);
    }
    else {
      __result.arguments.put("tag", "fragment_section_front");
    }
    return __result;
  }

  @SuppressWarnings("unused")
  public static SectionPagerFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    SectionPagerFragmentArgs __result = new SectionPagerFragmentArgs();
    if (savedStateHandle.contains("tag")) {
      String tag;
      tag = (String) savedStateHandle.get("tag");
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("tag", tag);
    }
    else {
      __result.arguments.put("tag", "fragment_section_front");
    }
    return __result;
  }

  /**
   * Returns null only for an instance built by a Builder on which setTag was never called, because
   * build() then copies an empty map.
   */
  public String getTag() {
    return (String) arguments.get("tag");
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("RestrictedApi")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // For that tagless Builder instance the default is written instead, so getTag() returns null
    // but the Bundle carries "fragment_section_front".
    if (arguments.containsKey("tag")) {
      String tag = (String) arguments.get("tag");
      __result.putString("tag", tag);
    }
    else {
      __result.putString("tag", "fragment_section_front");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("RestrictedApi")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("tag")) {
      String tag = (String) arguments.get("tag");
      __result.set("tag", tag);
    }
    else {
      __result.set("tag", "fragment_section_front");
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SectionPagerFragmentArgs that = (SectionPagerFragmentArgs) object;
    // Compares whether the key is present as well as its value, while hashCode below uses only the
    // value; null is rejected on every write, so these two never disagree.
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
    return "SectionPagerFragmentArgs{"
        + "tag=" + getTag()
        + "}";
  }

  /**
   * Mutable helper for making instances in code; setTag enforces the same non-null rule as the
   * readers.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unused")
    public Builder(SectionPagerFragmentArgs original) {
      // Copies the original's entries, so later setTag calls leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public SectionPagerFragmentArgs build() {
      SectionPagerFragmentArgs result = new SectionPagerFragmentArgs(arguments);
      return result;
    }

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
