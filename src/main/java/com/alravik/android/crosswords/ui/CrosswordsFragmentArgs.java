/*
 * Carries one navigation argument, the String "tag", in a private map and converts it to and from
 * a Bundle or SavedStateHandle. Reading from either source stores "fragment_puzzles" when the key
 * is absent and throws when the key is present with a null value, so objects made that way always
 * hold a non-null tag. Builder is the other way to create an instance. A Builder that never calls
 * setTag builds an object with no "tag" entry, whose getTag() returns null while toBundle() and
 * toSavedStateHandle() still write the default.
 */
package com.alravik.android.crosswords.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CrosswordsFragmentArgs implements NavArgs {
  @NonNull
  private final HashMap arguments = new HashMap();

  private CrosswordsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CrosswordsFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the entries into this object's own map, so later Builder changes do not reach an
    // already built instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CrosswordsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CrosswordsFragmentArgs __result = new CrosswordsFragmentArgs();
    bundle.setClassLoader(CrosswordsFragmentArgs.class.getClassLoader());
    // An explicit null under "tag" is rejected, while a missing key falls back to the default; for
    // example, an empty Bundle yields tag "fragment_puzzles".
    if (bundle.containsKey("tag")) {
      String tag;
      tag = bundle.getString("tag");
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("tag", tag);
    } else {
      __result.arguments.put("tag", "fragment_puzzles");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CrosswordsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CrosswordsFragmentArgs __result = new CrosswordsFragmentArgs();
    if (savedStateHandle.contains("tag")) {
      String tag;
      // get() is generic, so a non-String value stored under "tag" fails with ClassCastException
      // at this assignment.
      tag = savedStateHandle.get("tag");
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("tag", tag);
    } else {
      __result.arguments.put("tag", "fragment_puzzles");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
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
    } else {
      __result.putString("tag", "fragment_puzzles");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("tag")) {
      String tag = (String) arguments.get("tag");
      __result.set("tag", tag);
    } else {
      __result.set("tag", "fragment_puzzles");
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
    CrosswordsFragmentArgs that = (CrosswordsFragmentArgs) object;
    // Key presence is compared as well as the value, so an instance built without setTag differs
    // from one holding the default tag, even though both produce the same Bundle.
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
    // Hashes only the tag; a missing tag counts as 0, which gives 31.
    result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "CrosswordsFragmentArgs{"
        + "tag=" + getTag()
        + "}";
  }

  public static final class Builder {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull CrosswordsFragmentArgs original) {
      // Starts from a copy of the original's map, so setTag on this builder leaves the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public CrosswordsFragmentArgs build() {
      CrosswordsFragmentArgs result = new CrosswordsFragmentArgs(arguments);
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

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getTag() {
      return (String) arguments.get("tag");
    }
  }
}
