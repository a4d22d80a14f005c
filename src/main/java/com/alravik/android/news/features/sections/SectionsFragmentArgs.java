/*
 * Carries one string argument, "tag", for the sections fragment, reading it from a Bundle or
 * SavedStateHandle and writing it back to either. A missing "tag" key falls back to
 * fragment_sections_list, while a key that is present with a null value is rejected with
 * IllegalArgumentException. The Builder starts empty or copies another instance's map, and build
 * hands that map to a new instance. Equality and hashing depend only on the tag.
 */
package com.alravik.android.news.features.sections;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SectionsFragmentArgs implements NavArgs {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    private SectionsFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private SectionsFragmentArgs(HashMap argumentsMap) {
        // Copies the entries, so later changes to the Builder's map do not reach this instance.
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static SectionsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SectionsFragmentArgs __result = new SectionsFragmentArgs();
        // Set before reading so the bundle can unparcel values using this app's classes.
        bundle.setClassLoader(SectionsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("tag")) {
            String tag = bundle.getString("tag");
            if (tag == null) {
                throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("tag", tag);
        } else {
            __result.arguments.put("tag", "fragment_sections_list");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static SectionsFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        SectionsFragmentArgs __result = new SectionsFragmentArgs();
        if (savedStateHandle.contains("tag")) {
            String tag = savedStateHandle.get("tag");
            if (tag == null) {
                throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("tag", tag);
        } else {
            __result.arguments.put("tag", "fragment_sections_list");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTag() {
        // Returns null for an instance built from a Builder that never called setTag, because the
        // key is then absent.
        return (String) arguments.get("tag");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // An instance built from an empty Builder still writes tag=fragment_sections_list here.
        if (arguments.containsKey("tag")) {
            String tag = (String) arguments.get("tag");
            __result.putString("tag", tag);
        } else {
            __result.putString("tag", "fragment_sections_list");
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
        } else {
            __result.set("tag", "fragment_sections_list");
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
        SectionsFragmentArgs that = (SectionsFragmentArgs) object;
        // An instance without a tag key differs from one holding a tag before the values are even
        // compared.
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
        // Uses a 31-multiplier combine in which a null tag contributes 0, giving 31 * 1 + 0 = 31.
        result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SectionsFragmentArgs{"
                + "tag=" + getTag()
                + "}";
    }

    public static final class Builder {
        @SuppressWarnings("unchecked")
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull SectionsFragmentArgs original) {
            // Starts from the original's entries, so a later setTag replaces only the tag.
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public SectionsFragmentArgs build() {
            SectionsFragmentArgs result = new SectionsFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public SectionsFragmentArgs.Builder setTag(@NonNull String tag) {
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
