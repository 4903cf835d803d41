/*
 * Holds the four navigation arguments of a storefront group screen (group, filter, params,
 * is_root) in one untyped map and converts them to and from a Bundle or a SavedStateHandle.
 * fromBundle and fromSavedStateHandle read each key and reject a missing or null group and a null
 * params. For absent optional keys they fill in null, "{}" and false, and toBundle and
 * toSavedStateHandle write the map back with the same defaults. The Builder copies or starts a
 * map, lets callers change single values and hands the map to the private constructor. equals,
 * hashCode and toString read through the getters, so they see the same values callers do.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class StorefrontGroupFragmentArgs implements NavArgs {
  /**
   * Keyed by the same strings used in the Bundle and the SavedStateHandle. group, filter and
   * params map to Strings, is_root maps to a Boolean, and filter may map to null.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private StorefrontGroupFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private StorefrontGroupFragmentArgs(HashMap argumentsMap) {
    // The builder's entries are copied in, so later setter calls on that Builder do not change an
    // args object already built from it.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static StorefrontGroupFragmentArgs fromBundle(@NonNull Bundle bundle) {
    StorefrontGroupFragmentArgs __result = new StorefrontGroupFragmentArgs();
    // Set before any read so that values stored in the bundle are unmarshalled with this app's
    // class loader.
    bundle.setClassLoader(StorefrontGroupFragmentArgs.class.getClassLoader());
    // group has no default: an absent key and a null value both end in IllegalArgumentException,
    // so every object returned here carries a group.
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
      String filter;
      filter = bundle.getString("filter");
      // filter is nullable, so a key present with a null value is stored as null, the same as an
      // absent key.
      __result.arguments.put("filter", filter);
    } else {
      __result.arguments.put("filter", null);
    }
    if (bundle.containsKey("params")) {
      String params;
      params = bundle.getString("params");
      if (params == null) {
        throw new IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("params", params);
    } else {
      // An absent params falls back to the string "{}"; only a key present with an explicit null
      // value is rejected above.
      __result.arguments.put("params", "{}");
    }
    if (bundle.containsKey("is_root")) {
      boolean isRoot;
      // Bundle.getBoolean yields false when the stored value is not a boolean, the same as the
      // default for an absent key.
      isRoot = bundle.getBoolean("is_root");
      __result.arguments.put("is_root", isRoot);
    } else {
      __result.arguments.put("is_root", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static StorefrontGroupFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    StorefrontGroupFragmentArgs __result = new StorefrontGroupFragmentArgs();
    // Mirrors fromBundle key by key, with the same exceptions and defaults, but reads through
    // SavedStateHandle.contains and get instead of Bundle accessors.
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
      String filter;
      filter = savedStateHandle.get("filter");
      __result.arguments.put("filter", filter);
    } else {
      __result.arguments.put("filter", null);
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
    if (savedStateHandle.contains("is_root")) {
      boolean isRoot;
      isRoot = savedStateHandle.get("is_root");
      __result.arguments.put("is_root", isRoot);
    } else {
      __result.arguments.put("is_root", false);
    }
    return __result;
  }

  @NonNull
  public String getGroup() {
    // The cast comes from the untyped map. Args from fromBundle or fromSavedStateHandle always
    // hold a group, because those methods throw otherwise.
    return (String) arguments.get("group");
  }

  @Nullable
  public String getFilter() {
    return (String) arguments.get("filter");
  }

  @NonNull
  public String getParams() {
    return (String) arguments.get("params");
  }

  public boolean getIsRoot() {
    return (boolean) arguments.get("is_root");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Only group is written conditionally. The other three keys are always written, taking null,
    // "{}" or false when the map lacks them, so fromBundle on the result reads back the same
    // defaults.
    Bundle __result = new Bundle();
    if (arguments.containsKey("group")) {
      String group = (String) arguments.get("group");
      __result.putString("group", group);
    }
    if (arguments.containsKey("filter")) {
      String filter = (String) arguments.get("filter");
      __result.putString("filter", filter);
    } else {
      __result.putString("filter", null);
    }
    if (arguments.containsKey("params")) {
      String params = (String) arguments.get("params");
      __result.putString("params", params);
    } else {
      __result.putString("params", "{}");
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
    // Uses the same key-by-key mapping and defaults as toBundle, so fromSavedStateHandle on the
    // result reads back the same values.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("group")) {
      String group = (String) arguments.get("group");
      __result.set("group", group);
    }
    if (arguments.containsKey("filter")) {
      String filter = (String) arguments.get("filter");
      __result.set("filter", filter);
    } else {
      __result.set("filter", null);
    }
    if (arguments.containsKey("params")) {
      String params = (String) arguments.get("params");
      __result.set("params", params);
    } else {
      __result.set("params", "{}");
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
    StorefrontGroupFragmentArgs that = (StorefrontGroupFragmentArgs) object;
    // The presence of each key is compared before its value. An object whose map lacks a key
    // therefore never equals one that holds that key, even when both getters return null.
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
    if (arguments.containsKey("params") != that.arguments.containsKey("params")) {
      return false;
    }
    if (getParams() != null ? !getParams().equals(that.getParams()) : that.getParams() != null) {
      return false;
    }
    if (arguments.containsKey("is_root") != that.arguments.containsKey("is_root")) {
      return false;
    }
    if (getIsRoot() != that.getIsRoot()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the four values in a fixed order with multiplier 31, counting a null string as 0 and
    // isRoot as 1 or 0. For example, group "a" (hash 97) gives 31 * 1 + 97 = 128 after the first
    // step. Key presence is not mixed in, so objects that equals accepts still hash alike.
    int result = 1;
    result = 31 * result + (getGroup() != null ? getGroup().hashCode() : 0);
    result = 31 * result + (getFilter() != null ? getFilter().hashCode() : 0);
    result = 31 * result + (getParams() != null ? getParams().hashCode() : 0);
    result = 31 * result + (getIsRoot() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "StorefrontGroupFragmentArgs{"
        + "group=" + getGroup()
        + ", filter=" + getFilter()
        + ", params=" + getParams()
        + ", isRoot=" + getIsRoot()
        + "}";
  }

  /**
   * Builds an args object from scratch or from an existing one. build() passes the current map as
   * it stands, without the defaults that fromBundle fills in.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(StorefrontGroupFragmentArgs original) {
      // Every entry of the original is copied, so changes made through this Builder leave the
      // original object unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String group) {
      if (group == null) {
        throw new IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("group", group);
    }

    @NonNull
    public StorefrontGroupFragmentArgs build() {
      StorefrontGroupFragmentArgs result = new StorefrontGroupFragmentArgs(arguments);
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
    public Builder setFilter(@Nullable String filter) {
      // There is no null check here, unlike setGroup and setParams, because filter is the nullable
      // argument.
      this.arguments.put("filter", filter);
      return this;
    }

    @NonNull
    public Builder setParams(@NonNull String params) {
      if (params == null) {
        throw new IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("params", params);
      return this;
    }

    @NonNull
    public Builder setIsRoot(boolean isRoot) {
      // Stored boxed as a Boolean, the type that both getIsRoot casts expect.
      this.arguments.put("is_root", isRoot);
      return this;
    }

    @NonNull
    public String getGroup() {
      return (String) arguments.get("group");
    }

    @Nullable
    public String getFilter() {
      return (String) arguments.get("filter");
    }

    @NonNull
    public String getParams() {
      return (String) arguments.get("params");
    }

    public boolean getIsRoot() {
      return (boolean) arguments.get("is_root");
    }
  }
}
