/*
 * Holds the saved-timeline screen's three navigation arguments in a map keyed "group", "sub_group"
 * and "is_root", and converts them to and from a Bundle or a SavedStateHandle. Reading from either
 * source fills in defaults for missing keys ("UNKNOWN", null, false) and rejects a group that is
 * present but null. Builder assembles instances for outgoing navigation. equals and hashCode
 * compare the three values, so instances carrying the same arguments are interchangeable.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SavedTimelineFragmentArgs implements NavArgs {
    /**
     * Raw map whose values are a String for group, a String or null for sub_group, and a Boolean
     * for is_root.
     */
    private final HashMap arguments = new HashMap();

    private SavedTimelineFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private SavedTimelineFragmentArgs(HashMap argumentsMap) {
        // Copies the builder's entries, so later setter calls on the builder do not change an
        // instance already built.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static SavedTimelineFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SavedTimelineFragmentArgs __result = new SavedTimelineFragmentArgs();
        // Sets this class's loader on the bundle before any value is read from it.
        bundle.setClassLoader(SavedTimelineFragmentArgs.class.getClassLoader());
        // An absent group becomes "UNKNOWN", but a group key that holds null throws
        // IllegalArgumentException.
        if (bundle.containsKey("group")) {
            String group;
            group = bundle.getString("group");
            if (group == null) {
                throw new IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("group", group);
        } else {
            __result.arguments.put("group", "UNKNOWN");
        }
        // Absent or null, sub_group ends up stored as null.
        if (bundle.containsKey("sub_group")) {
            String subGroup;
            subGroup = bundle.getString("sub_group");
            __result.arguments.put("sub_group", subGroup);
        } else {
            __result.arguments.put("sub_group", null);
        }
        // An absent is_root defaults to false.
        if (bundle.containsKey("is_root")) {
            boolean isRoot;
            isRoot = bundle.getBoolean("is_root");
            __result.arguments.put("is_root", isRoot);
        } else {
            __result.arguments.put("is_root", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static SavedTimelineFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        SavedTimelineFragmentArgs __result = new SavedTimelineFragmentArgs();
        // Follows the same default and null rules as fromBundle, with one addition: an is_root
        // entry holding null throws NullPointerException when it is unboxed.
        if (savedStateHandle.contains("group")) {
            String group;
            group = savedStateHandle.get("group");
            if (group == null) {
                throw new IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("group", group);
        } else {
            __result.arguments.put("group", "UNKNOWN");
        }
        if (savedStateHandle.contains("sub_group")) {
            String subGroup;
            subGroup = savedStateHandle.get("sub_group");
            __result.arguments.put("sub_group", subGroup);
        } else {
            __result.arguments.put("sub_group", null);
        }
        if (savedStateHandle.contains("is_root")) {
            Boolean isRoot;
            isRoot = savedStateHandle.get("is_root");
            // unboxing rejects a null value
            isRoot.booleanValue();
            __result.arguments.put("is_root", isRoot);
        } else {
            __result.arguments.put("is_root", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getGroup() {
        return (String) arguments.get("group");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getSubGroup() {
        return (String) arguments.get("sub_group");
    }

    /**
     * The cast unboxes the stored value, so this requires an is_root entry; an instance built
     * without setIsRoot throws NullPointerException here.
     */
    @SuppressWarnings("unchecked")
    public boolean getIsRoot() {
        return (boolean) arguments.get("is_root");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("group")) {
            String group = (String) arguments.get("group");
            __result.putString("group", group);
        } else {
            __result.putString("group", "UNKNOWN");
        }
        if (arguments.containsKey("sub_group")) {
            String subGroup = (String) arguments.get("sub_group");
            __result.putString("sub_group", subGroup);
        } else {
            __result.putString("sub_group", null);
        }
        if (arguments.containsKey("is_root")) {
            boolean isRoot = (boolean) arguments.get("is_root");
            __result.putBoolean("is_root", isRoot);
        } else {
            __result.putBoolean("is_root", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("group")) {
            String group = (String) arguments.get("group");
            __result.set("group", group);
        } else {
            __result.set("group", "UNKNOWN");
        }
        if (arguments.containsKey("sub_group")) {
            String subGroup = (String) arguments.get("sub_group");
            __result.set("sub_group", subGroup);
        } else {
            __result.set("sub_group", null);
        }
        if (arguments.containsKey("is_root")) {
            boolean isRoot = (boolean) arguments.get("is_root");
            __result.set("is_root", isRoot);
        } else {
            __result.set("is_root", false);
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
        SavedTimelineFragmentArgs that = (SavedTimelineFragmentArgs) object;
        // Compares whether each key is present as well as its value. Instances read through
        // fromBundle always have all three keys.
        if (arguments.containsKey("group") != that.arguments.containsKey("group")) {
            return false;
        }
        if (getGroup() != null ? !getGroup().equals(that.getGroup()) : that.getGroup() != null) {
            return false;
        }
        if (arguments.containsKey("sub_group") != that.arguments.containsKey("sub_group")) {
            return false;
        }
        if (getSubGroup() != null ? !getSubGroup().equals(that.getSubGroup()) : that.getSubGroup() != null) {
            return false;
        }
        if (arguments.containsKey("is_root") != that.arguments.containsKey("is_root")) {
            return false;
        }
        // Unboxes both sides, so both instances need an is_root entry.
        if (getIsRoot() != that.getIsRoot()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three values with the usual 31 multiplier. A null string contributes 0, and
        // true contributes 1.
        int result = 1;
        result = 31 * result + (getGroup() != null ? getGroup().hashCode() : 0);
        result = 31 * result + (getSubGroup() != null ? getSubGroup().hashCode() : 0);
        result = 31 * result + (getIsRoot() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SavedTimelineFragmentArgs{"
                + "group=" + getGroup()
                + ", subGroup=" + getSubGroup()
                + ", isRoot=" + getIsRoot()
                + "}";
    }

    /**
     * Collects arguments for a new instance, starting either empty or from a copy of an existing
     * instance's map.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(SavedTimelineFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder() {
        }

        @NonNull
        public SavedTimelineFragmentArgs build() {
            SavedTimelineFragmentArgs result = new SavedTimelineFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public SavedTimelineFragmentArgs.Builder setGroup(@NonNull String group) {
            // Checked at runtime because the NonNull annotation is not enforced; null is rejected
            // here rather than when the value is read later.
            if (group == null) {
                throw new IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("group", group);
            return this;
        }

        @NonNull
        public SavedTimelineFragmentArgs.Builder setSubGroup(@Nullable String subGroup) {
            this.arguments.put("sub_group", subGroup);
            return this;
        }

        @NonNull
        public SavedTimelineFragmentArgs.Builder setIsRoot(boolean isRoot) {
            this.arguments.put("is_root", isRoot);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getGroup() {
            return (String) arguments.get("group");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getSubGroup() {
            return (String) arguments.get("sub_group");
        }

        @SuppressWarnings("unchecked")
        public boolean getIsRoot() {
            return (boolean) arguments.get("is_root");
        }
    }
}
