/*
 * Typed holder for four navigation arguments, group, filter, filter_name and params, kept in one
 * map under those key names. fromBundle and fromSavedStateHandle validate and read them, toBundle
 * and toSavedStateHandle write them back, and the nested Builder assembles a new set. group is
 * required and non-null, and params is non-null with a default of "{}". filter and filter_name may
 * be null and default to null when absent. Every path uses the same key strings, so a value
 * written by one is read back by the matching reader.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Implements NavArgs so the navigation library can supply it. Equality and hashing are based on
 * the stored values, not identity.
 */
public class StorefrontFragmentArgs implements NavArgs {
    /**
     * Raw map from argument key to value. A key can be present with a null value, and equals
     * treats that differently from an absent key.
     */
    private final HashMap arguments = new HashMap();

    private StorefrontFragmentArgs() {
    }

    /**
     * Copies the given map's entries, so later changes to a Builder do not affect this instance.
     */
    private StorefrontFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static StorefrontFragmentArgs fromBundle(@NonNull Bundle bundle) {
        StorefrontFragmentArgs __result = new StorefrontFragmentArgs();
        // The class loader is set before reading so the nested filter Bundle can be unparcelled
        // with this app's classes.
        bundle.setClassLoader(StorefrontFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("group")) {
            String group;
            group = bundle.getString("group");
            if (group == null) {
                throw new IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("group", group);
        } else {
            throw new IllegalArgumentException("Required argument \"group\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("filter")) {
            Bundle filter;
            // Bundle implements Parcelable, so the first branch is the one taken.
            if (Parcelable.class.isAssignableFrom(Bundle.class) || Serializable.class.isAssignableFrom(Bundle.class)) {
                // A non-Bundle value stored under "filter" makes this cast throw
                // ClassCastException.
                filter = (Bundle) bundle.get("filter");
            } else {
                throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            __result.arguments.put("filter", filter);
        } else {
            __result.arguments.put("filter", null);
        }
        if (bundle.containsKey("filter_name")) {
            String filterName;
            filterName = bundle.getString("filter_name");
            __result.arguments.put("filter_name", filterName);
        } else {
            __result.arguments.put("filter_name", null);
        }
        if (bundle.containsKey("params")) {
            String params;
            params = bundle.getString("params");
            if (params == null) {
                throw new IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("params", params);
        } else {
            __result.arguments.put("params", "{}");
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static StorefrontFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        // Same rules and defaults as fromBundle, but read from a SavedStateHandle. get is generic,
        // so a value of the wrong type fails with ClassCastException at the assignment.
        StorefrontFragmentArgs __result = new StorefrontFragmentArgs();
        if (savedStateHandle.contains("group")) {
            String group;
            group = savedStateHandle.get("group");
            if (group == null) {
                throw new IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("group", group);
        } else {
            throw new IllegalArgumentException("Required argument \"group\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("filter")) {
            Bundle filter;
            filter = savedStateHandle.get("filter");
            __result.arguments.put("filter", filter);
        } else {
            __result.arguments.put("filter", null);
        }
        if (savedStateHandle.contains("filter_name")) {
            String filterName;
            filterName = savedStateHandle.get("filter_name");
            __result.arguments.put("filter_name", filterName);
        } else {
            __result.arguments.put("filter_name", null);
        }
        if (savedStateHandle.contains("params")) {
            String params;
            params = savedStateHandle.get("params");
            if (params == null) {
                throw new IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("params", params);
        } else {
            __result.arguments.put("params", "{}");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getGroup() {
        // Cast from the raw map. The value is non-null after fromBundle or fromSavedStateHandle,
        // and after a Builder started with a group.
        return (String) arguments.get("group");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Bundle getFilter() {
        // Null when no filter was stored or filter was set to null.
        return (Bundle) arguments.get("filter");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getFilterName() {
        return (String) arguments.get("filter_name");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getParams() {
        return (String) arguments.get("params");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("group")) {
            String group = (String) arguments.get("group");
            __result.putString("group", group);
        }
        if (arguments.containsKey("filter")) {
            Bundle filter = (Bundle) arguments.get("filter");
            // A null filter goes through the Parcelable branch, since Parcelable.class.cast
            // accepts null and returns it.
            if (Parcelable.class.isAssignableFrom(Bundle.class) || filter == null) {
                __result.putParcelable("filter", (Parcelable) Parcelable.class.cast(filter));
            } else if (Serializable.class.isAssignableFrom(Bundle.class)) {
                __result.putSerializable("filter", (Serializable) Serializable.class.cast(filter));
            } else {
                throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.putSerializable("filter", null);
        }
        if (arguments.containsKey("filter_name")) {
            String filterName = (String) arguments.get("filter_name");
            __result.putString("filter_name", filterName);
        } else {
            __result.putString("filter_name", null);
        }
        if (arguments.containsKey("params")) {
            String params = (String) arguments.get("params");
            __result.putString("params", params);
        } else {
            __result.putString("params", "{}");
        }
        return __result;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("group")) {
            String group = (String) arguments.get("group");
            __result.set("group", group);
        }
        if (arguments.containsKey("filter")) {
            Bundle filter = (Bundle) arguments.get("filter");
            if (Parcelable.class.isAssignableFrom(Bundle.class) || filter == null) {
                __result.set("filter", (Parcelable) Parcelable.class.cast(filter));
            } else if (Serializable.class.isAssignableFrom(Bundle.class)) {
                __result.set("filter", (Serializable) Serializable.class.cast(filter));
            } else {
                throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.set("filter", null);
        }
        if (arguments.containsKey("filter_name")) {
            String filterName = (String) arguments.get("filter_name");
            __result.set("filter_name", filterName);
        } else {
            __result.set("filter_name", null);
        }
        if (arguments.containsKey("params")) {
            String params = (String) arguments.get("params");
            __result.set("params", params);
        } else {
            __result.set("params", "{}");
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
        StorefrontFragmentArgs that = (StorefrontFragmentArgs) object;
        if (arguments.containsKey("group") != that.arguments.containsKey("group")) {
            return false;
        }
        if (getGroup() != null ? !getGroup().equals(that.getGroup()) : that.getGroup() != null) {
            return false;
        }
        if (arguments.containsKey("filter") != that.arguments.containsKey("filter")) {
            return false;
        }
        if (getFilter() != null ? !getFilter().equals(that.getFilter()) : that.getFilter() != null) {
            return false;
        }
        if (arguments.containsKey("filter_name") != that.arguments.containsKey("filter_name")) {
            return false;
        }
        if (getFilterName() != null ? !getFilterName().equals(that.getFilterName()) : that.getFilterName() != null) {
            return false;
        }
        if (arguments.containsKey("params") != that.arguments.containsKey("params")) {
            return false;
        }
        if (getParams() != null ? !getParams().equals(that.getParams()) : that.getParams() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getGroup() != null ? getGroup().hashCode() : 0);
        result = 31 * result + (getFilter() != null ? getFilter().hashCode() : 0);
        result = 31 * result + (getFilterName() != null ? getFilterName().hashCode() : 0);
        result = 31 * result + (getParams() != null ? getParams().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "StorefrontFragmentArgs{"
                + "group=" + getGroup()
                + ", filter=" + getFilter()
                + ", filterName=" + getFilterName()
                + ", params=" + getParams()
                + "}";
    }

    /**
     * Collects values in its own map. build copies that map, so one Builder can produce several
     * independent instances.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Starts from a copy of an existing instance's values, including keys stored with a null
         * value.
         */
        public Builder(StorefrontFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder(@NonNull String group) {
            if (group == null) {
                throw new IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("group", group);
        }

        @NonNull
        public StorefrontFragmentArgs build() {
            StorefrontFragmentArgs result = new StorefrontFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setGroup(@NonNull String group) {
            if (group == null) {
                throw new IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("group", group);
            return this;
        }

        @NonNull
        public Builder setFilter(@Nullable Bundle filter) {
            // A null filter is stored as a present key with a null value, which equals
            // distinguishes from never calling this setter.
            this.arguments.put("filter", filter);
            return this;
        }

        @NonNull
        public Builder setFilterName(@Nullable String filterName) {
            this.arguments.put("filter_name", filterName);
            return this;
        }

        @NonNull
        public Builder setParams(@NonNull String params) {
            // Rejected here, so a built instance never holds params as a null value set through
            // this method.
            if (params == null) {
                throw new IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("params", params);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getGroup() {
            return (String) arguments.get("group");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public Bundle getFilter() {
            return (Bundle) arguments.get("filter");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getFilterName() {
            return (String) arguments.get("filter_name");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getParams() {
            return (String) arguments.get("params");
        }
    }
}
