/*
 * Carries a single navigation argument, the String "tag", between a Bundle or SavedStateHandle and
 * typed getters for the e-edition screen. The two static readers reject a stored null and fall
 * back to "fragment_e_edition" when the key is absent. toBundle and toSavedStateHandle write the
 * value back with the same default. The Builder starts empty or from an existing instance, and
 * each build copies its map into a new instance, so a built object and its builder never share a
 * map.
 */
package com.alravik.android.news.features.e_edition;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EEditionFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name. Only "tag" is ever stored, and whether that key is present at all
   * affects equals.
   */
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();
  
  private EEditionFragmentArgs() {
  }
  
  @SuppressWarnings("unchecked")
  private EEditionFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }
  
  @NonNull
  @SuppressWarnings("unchecked")
  public static EEditionFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EEditionFragmentArgs __result = new EEditionFragmentArgs();
    // Sets this class's loader on the bundle before anything is read from it.
    bundle.setClassLoader(EEditionFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("tag")) {
      String tag;
      tag = bundle.getString("tag");
      // A key that is present but holds null is an error; the default applies only when the key is
      // missing.
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("tag", tag);
    }
    else {
      __result.arguments.put("tag", "fragment_e_edition");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static EEditionFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    EEditionFragmentArgs __result = new EEditionFragmentArgs();
    if (savedStateHandle.contains("tag")) {
      String tag;
      tag = savedStateHandle.get("tag");
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("tag", tag);
    }
    else {
      __result.arguments.put("tag", "fragment_e_edition");
    }
    return __result;
  }

  /**
   * Yields null only for an instance built from a Builder on which setTag was never called.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public String getTag() {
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
      __result.putString("tag", "fragment_e_edition");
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
      __result.set("tag", "fragment_e_edition");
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
    EEditionFragmentArgs that = (EEditionFragmentArgs) object;
    // Presence is compared before value. A tagless Builder instance differs from one read from an
    // empty bundle, even though both write the same default.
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
    // With a single field this is 31 + tag.hashCode(), or exactly 31 when the tag is null.
    result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "EEditionFragmentArgs{"
        + "tag=" + getTag()
        + "}";
  }

  public static final class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull EEditionFragmentArgs original) {
      // Copies the entries, so setTag on this builder leaves the original untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public EEditionFragmentArgs build() {
      EEditionFragmentArgs result = new EEditionFragmentArgs(arguments);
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
