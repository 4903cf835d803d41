/*
 * Holds the tab fragment's two navigation arguments in a map keyed "tab_name" and "tab_args": a
 * required tab name string and an optional Bundle of per-tab arguments. Instances are read from a
 * Bundle or a SavedStateHandle, or built with Builder, and are written back to either form under
 * the same keys. Both readers throw IllegalArgumentException when the tab name is missing or null,
 * and they store an explicit null when tab_args is absent. Builder rejects a null name in the same
 * way but leaves tab_args out unless setTabArgs is called.
 */
package com.altero.pugpigbolt.ui.tabs;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class TabFragmentArgs implements NavArgs {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private TabFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private TabFragmentArgs(HashMap argumentsMap) {
        // The entries are copied, so later changes to the Builder's map do not reach the built
        // instance.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static TabFragmentArgs fromBundle(@NonNull Bundle bundle) {
        TabFragmentArgs __result = new TabFragmentArgs();
        // The class loader is set before any value is read, so values inside the bundle are
        // resolved with this class's loader.
        bundle.setClassLoader(TabFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("tab_name")) {
            String tabName;
            tabName = bundle.getString("tab_name");
            if (tabName == null) {
                throw new IllegalArgumentException("Argument \"tab_name\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("tab_name", tabName);
        } else {
            throw new IllegalArgumentException("Required argument \"tab_name\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("tab_args")) {
            Bundle tabArgs;
            // Bundle implements Parcelable, so this test always passes and the exception branch is
            // never taken.
            if (Parcelable.class.isAssignableFrom(Bundle.class) || Serializable.class.isAssignableFrom(Bundle.class)) {
                tabArgs = (Bundle) bundle.get("tab_args");
            } else {
                throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            __result.arguments.put("tab_args", tabArgs);
        } else {
            // A missing tab_args is stored as an explicit null, so every result of this method
            // contains both keys.
            __result.arguments.put("tab_args", null);
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static TabFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        TabFragmentArgs __result = new TabFragmentArgs();
        if (savedStateHandle.contains("tab_name")) {
            String tabName;
            // Unlike fromBundle, no class loader is set here, and the value is taken directly from
            // the handle.
            tabName = savedStateHandle.get("tab_name");
            if (tabName == null) {
                throw new IllegalArgumentException("Argument \"tab_name\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("tab_name", tabName);
        } else {
            throw new IllegalArgumentException("Required argument \"tab_name\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("tab_args")) {
            Bundle tabArgs;
            tabArgs = savedStateHandle.get("tab_args");
            __result.arguments.put("tab_args", tabArgs);
        } else {
            __result.arguments.put("tab_args", null);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTabName() {
        // Non-null for every instance from the readers and from Builder, since each of them
        // rejects a null name.
        return (String) arguments.get("tab_name");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Bundle getTabArgs() {
        return (Bundle) arguments.get("tab_args");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("tab_name")) {
            String tabName = (String) arguments.get("tab_name");
            __result.putString("tab_name", tabName);
        }
        if (arguments.containsKey("tab_args")) {
            Bundle tabArgs = (Bundle) arguments.get("tab_args");
            // Always true because Bundle implements Parcelable, so tab_args is written with
            // putParcelable, even when it is null.
            if (Parcelable.class.isAssignableFrom(Bundle.class) || tabArgs == null) {
                __result.putParcelable("tab_args", (Parcelable) Parcelable.class.cast(tabArgs));
            } else if (Serializable.class.isAssignableFrom(Bundle.class)) {
                __result.putSerializable("tab_args", (Serializable) Serializable.class.cast(tabArgs));
            } else {
                throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // Reached only for args built from Builder(name) without setTabArgs, and the key is
            // still written, with a null value.
            __result.putSerializable("tab_args", null);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("tab_name")) {
            String tabName = (String) arguments.get("tab_name");
            __result.set("tab_name", tabName);
        }
        if (arguments.containsKey("tab_args")) {
            Bundle tabArgs = (Bundle) arguments.get("tab_args");
            if (Parcelable.class.isAssignableFrom(Bundle.class) || tabArgs == null) {
                // The branch is chosen as in toBundle, and a null Bundle is stored as null under
                // tab_args.
                __result.set("tab_args", (Parcelable) Parcelable.class.cast(tabArgs));
            } else if (Serializable.class.isAssignableFrom(Bundle.class)) {
                __result.set("tab_args", (Serializable) Serializable.class.cast(tabArgs));
            } else {
                throw new UnsupportedOperationException(Bundle.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __result.set("tab_args", null);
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
        TabFragmentArgs that = (TabFragmentArgs) object;
        // Key presence is compared as well, so Builder(name) args without setTabArgs are not equal
        // to fromBundle args that lack tab_args, even though both return null from getTabArgs.
        if (arguments.containsKey("tab_name") != that.arguments.containsKey("tab_name")) {
            return false;
        }
        if (getTabName() != null ? !getTabName().equals(that.getTabName()) : that.getTabName() != null) {
            return false;
        }
        if (arguments.containsKey("tab_args") != that.arguments.containsKey("tab_args")) {
            return false;
        }
        // Bundle does not override equals, so two separate Bundle objects with the same contents
        // compare unequal here.
        if (getTabArgs() != null ? !getTabArgs().equals(that.getTabArgs()) : that.getTabArgs() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: tab name "a" (hash 97) with null tab_args gives 31*1+97 = 128, then 31*128+0 =
        // 3968; key presence is not hashed, so objects that are equal still hash alike.
        result = 31 * result + (getTabName() != null ? getTabName().hashCode() : 0);
        result = 31 * result + (getTabArgs() != null ? getTabArgs().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TabFragmentArgs{"
            + "tabName=" + getTabName()
            + ", tabArgs=" + getTabArgs()
            + "}";
    }

    public static final class Builder {
        @SuppressWarnings("unchecked")
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(TabFragmentArgs original) {
            // Every entry is copied, including a tab_args key that holds null, so equality with
            // the original is kept.
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull String tabName) {
            // The annotation does not stop a null at run time, so the name is checked here
            // explicitly.
            if (tabName == null) {
                throw new IllegalArgumentException("Argument \"tab_name\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("tab_name", tabName);
        }

        @NonNull
        public TabFragmentArgs build() {
            TabFragmentArgs result = new TabFragmentArgs(arguments);
            return result;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setTabName(@NonNull String tabName) {
            if (tabName == null) {
                throw new IllegalArgumentException("Argument \"tab_name\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("tab_name", tabName);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setTabArgs(@Nullable Bundle tabArgs) {
            // The key is added even for null, which makes the built args equal to ones read from a
            // bundle without tab_args.
            this.arguments.put("tab_args", tabArgs);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getTabName() {
            return (String) arguments.get("tab_name");
        }

        @SuppressWarnings({"unchecked","GrazieInspection"})
        @Nullable
        public Bundle getTabArgs() {
            return (Bundle) arguments.get("tab_args");
        }
    }
}
