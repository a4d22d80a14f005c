/*
 * Builds the navigation action from the sections fragment to a section front, carrying an optional
 * "tag" string as its argument. getArguments writes the stored tag into a new Bundle, or
 * fragment_section_front if setTag was never called, and getActionId names the destination action.
 * Two actions are equal only when tag presence, tag value and action id all match.
 */
package com.alravik.android.news.features.sections;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.alravik.android.news.R;

import java.util.HashMap;

public class SectionsFragmentDirections {
    private SectionsFragmentDirections() {
    }

    @NonNull
    public static ActionSectionsFragmentToSectionFront actionSectionsFragmentToSectionFront() {
        return new ActionSectionsFragmentToSectionFront();
    }

    public static class ActionSectionsFragmentToSectionFront implements NavDirections {
        @SuppressWarnings("unchecked")
        private final HashMap arguments = new HashMap();

        private ActionSectionsFragmentToSectionFront() {
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionSectionsFragmentToSectionFront setTag(@NonNull String tag) {
            // Null is rejected here, when it is set, rather than later when the arguments are
            // read.
            if (tag == null) {
                throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("tag", tag);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("tag")) {
                String tag = (String) arguments.get("tag");
                __result.putString("tag", tag);
            } else {
                __result.putString("tag", "fragment_section_front");
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getTag() {
            // Unlike getArguments, this returns null until setTag has been called.
            return (String) arguments.get("tag");
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.action_sectionsFragment_to_section_front;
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
            ActionSectionsFragmentToSectionFront that = (ActionSectionsFragmentToSectionFront) object;
            if (arguments.containsKey("tag") != that.arguments.containsKey("tag")) {
                return false;
            }
            if (getTag() != null ? !getTag().equals(that.getTag()) : that.getTag() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
            // The action id is folded in after the tag; with a null tag the result is 31 * 31 +
            // actionId.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionSectionsFragmentToSectionFront(actionId=" + getActionId() + "){"
                    + "tag=" + getTag()
                    + "}";
        }
    }
}
