/*
 * Holds the tutorial screen's one navigation argument, a String "tag", and converts it to and from
 * a Bundle or SavedStateHandle. When the key is missing on either read path, the value becomes
 * "fragment_e_edition_tutorial". The two writers use the same fallback for an instance that lacks
 * the key. A key present with a null value throws IllegalArgumentException. No method changes an
 * instance after it is made. With the constructors private, the static readers and the Builder are
 * the only sources of instances, and build copies the builder's map.
 */
package com.alravik.android.news.features.e_edition;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EEditionTutorialFragmentArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();
  
  /**
   * Private; fromBundle and fromSavedStateHandle start from this empty form and then fill in the
   * tag.
   */
  private EEditionTutorialFragmentArgs() {
  }
  
  @SuppressWarnings("unchecked")
  private EEditionTutorialFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }
  
  @NonNull
  @SuppressWarnings("unchecked")
  public static EEditionTutorialFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EEditionTutorialFragmentArgs __result = new EEditionTutorialFragmentArgs();
    // Done before the first read from the bundle.
    bundle.setClassLoader(EEditionTutorialFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("tag")) {
      String tag;
      tag = bundle.getString("tag");
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("tag", tag);
    }
    else {
      // Reached only when the bundle lacks the key entirely; an explicit null was already rejected
      // above.
      __result.arguments.put("tag", "fragment_e_edition_tutorial");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static EEditionTutorialFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    EEditionTutorialFragmentArgs __result = new EEditionTutorialFragmentArgs();
    if (savedStateHandle.contains("tag")) {
      String tag;
      // The generic get is cast to String on assignment, so a stored value of another type throws
      // ClassCastException here.
      tag = savedStateHandle.get("tag");
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("tag", tag);
    }
    else {
      __result.arguments.put("tag", "fragment_e_edition_tutorial");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTag() {
    // Every path in this class stores only Strings under "tag", so the cast holds. Null is
    // returned when an empty Builder produced the instance.
    return (String) arguments.get("tag");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("tag")) {
      String tag = (String) arguments.get("tag");
      __result.putString("tag", tag);
    }
    else {
      __result.putString("tag", "fragment_e_edition_tutorial");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("tag")) {
      String tag = (String) arguments.get("tag");
      __result.set("tag", tag);
    }
    else {
      __result.set("tag", "fragment_e_edition_tutorial");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    EEditionTutorialFragmentArgs that = (EEditionTutorialFragmentArgs) object;
    // Instances differ if only one has the key, even when the other's tag would default to the
    // same string.
    if (arguments.containsKey("tag") != that.arguments.containsKey("tag")) {
      return false;
    }
    if (getTag() != null ? !getTag().equals(that.getTag()) : that.getTag() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    int result = 1;
    // Example: a null tag gives 31 * 1 + 0 = 31.
    result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "EEditionTutorialFragmentArgs{"
        + "tag=" + getTag()
        + "}";
  }

  public static final class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull EEditionTutorialFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public EEditionTutorialFragmentArgs build() {
      // The new instance copies this builder's map, so further setTag calls on the builder do not
      // reach it.
      EEditionTutorialFragmentArgs result = new EEditionTutorialFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setTag(@NonNull String tag) {
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("tag", tag);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTag() {
      return (String) arguments.get("tag");
    }
  }
}
