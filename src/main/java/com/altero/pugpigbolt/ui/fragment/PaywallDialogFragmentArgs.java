/*
 * Holds the paywall dialog destination's three arguments in a map keyed by name: storyJson, which
 * is required, and the optional tabGroup and filterGroup. It converts them to and from a Bundle or
 * a SavedStateHandle. Both readers throw IllegalArgumentException when storyJson is absent or
 * null, and store null for an absent group, so every parsed instance holds all three keys. Builder
 * starts from an instance or from a storyJson and builds new instances from a copy of its map.
 * equals and hashCode use the same three values.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PaywallDialogFragmentArgs implements NavArgs {
  /**
   * Untyped map keyed by argument name; the getters cast the values back to String.
   */
  private final HashMap arguments = new HashMap();

  private PaywallDialogFragmentArgs() {
  }

  /**
   * The map is copied, so later Builder changes do not reach an instance that is already built.
   */
  private PaywallDialogFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PaywallDialogFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PaywallDialogFragmentArgs __result = new PaywallDialogFragmentArgs();
    // The class loader is set before reading, as needed when a Bundle is unparcelled.
    bundle.setClassLoader(PaywallDialogFragmentArgs.class.getClassLoader());
    String storyJson;
    // storyJson throws both when the key is absent and when it is present but null.
    if (bundle.containsKey("storyJson")) {
      storyJson = bundle.getString("storyJson");
      if (storyJson == null) {
        throw new IllegalArgumentException("Argument \"storyJson\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("storyJson", storyJson);
    } else {
      throw new IllegalArgumentException("Required argument \"storyJson\" is missing and does not have an android:defaultValue");
    }
    // A tabGroup key that is absent and one holding null both end up stored as null.
    if (bundle.containsKey("tabGroup")) {
      String tabGroup;
      tabGroup = bundle.getString("tabGroup");
      __result.arguments.put("tabGroup", tabGroup);
    } else {
      __result.arguments.put("tabGroup", null);
    }
    // filterGroup follows the same rule: absent or null gives a stored null.
    if (bundle.containsKey("filterGroup")) {
      String filterGroup;
      filterGroup = bundle.getString("filterGroup");
      __result.arguments.put("filterGroup", filterGroup);
    } else {
      __result.arguments.put("filterGroup", null);
    }
    return __result;
  }

  /**
   * Same checks and defaults as fromBundle, read from a SavedStateHandle instead.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static PaywallDialogFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PaywallDialogFragmentArgs __result = new PaywallDialogFragmentArgs();
    String storyJson;
    if (savedStateHandle.contains("storyJson")) {
      storyJson = savedStateHandle.get("storyJson");
      if (storyJson == null) {
        throw new IllegalArgumentException("Argument \"storyJson\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("storyJson", storyJson);
    } else {
      throw new IllegalArgumentException("Required argument \"storyJson\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("tabGroup")) {
      String tabGroup;
      tabGroup = savedStateHandle.get("tabGroup");
      __result.arguments.put("tabGroup", tabGroup);
    } else {
      __result.arguments.put("tabGroup", null);
    }
    if (savedStateHandle.contains("filterGroup")) {
      String filterGroup;
      filterGroup = savedStateHandle.get("filterGroup");
      __result.arguments.put("filterGroup", filterGroup);
    } else {
      __result.arguments.put("filterGroup", null);
    }
    return __result;
  }

  @NonNull
  public String getStoryJson() {
    // Marked non-null because every parsing path and Builder constructor puts a non-null
    // storyJson.
    return (String) arguments.get("storyJson");
  }

  @Nullable
  public String getTabGroup() {
    return (String) arguments.get("tabGroup");
  }

  @Nullable
  public String getFilterGroup() {
    return (String) arguments.get("filterGroup");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // storyJson is written only if its key exists, while the groups are always written, as null
    // when absent. For example, storyJson "x" with no groups gives a bundle with storyJson "x",
    // tabGroup null and filterGroup null, which fromBundle reads back into an equal instance.
    if (arguments.containsKey("storyJson")) {
      String storyJson = (String) arguments.get("storyJson");
      __result.putString("storyJson", storyJson);
    }
    if (arguments.containsKey("tabGroup")) {
      String tabGroup = (String) arguments.get("tabGroup");
      __result.putString("tabGroup", tabGroup);
    } else {
      __result.putString("tabGroup", null);
    }
    if (arguments.containsKey("filterGroup")) {
      String filterGroup = (String) arguments.get("filterGroup");
      __result.putString("filterGroup", filterGroup);
    } else {
      __result.putString("filterGroup", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Writes the same keys with the same null defaults as toBundle, into a new SavedStateHandle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("storyJson")) {
      String storyJson = (String) arguments.get("storyJson");
      __result.set("storyJson", storyJson);
    }
    if (arguments.containsKey("tabGroup")) {
      String tabGroup = (String) arguments.get("tabGroup");
      __result.set("tabGroup", tabGroup);
    } else {
      __result.set("tabGroup", null);
    }
    if (arguments.containsKey("filterGroup")) {
      String filterGroup = (String) arguments.get("filterGroup");
      __result.set("filterGroup", filterGroup);
    } else {
      __result.set("filterGroup", null);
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
    PaywallDialogFragmentArgs that = (PaywallDialogFragmentArgs) object;
    // For each argument, key presence must match in both instances and the values must be equal,
    // with null matching null.
    if (arguments.containsKey("storyJson") != that.arguments.containsKey("storyJson")) {
      return false;
    }
    if (getStoryJson() != null ? !getStoryJson().equals(that.getStoryJson()) : that.getStoryJson() != null) {
      return false;
    }
    if (arguments.containsKey("tabGroup") != that.arguments.containsKey("tabGroup")) {
      return false;
    }
    if (getTabGroup() != null ? !getTabGroup().equals(that.getTabGroup()) : that.getTabGroup() != null) {
      return false;
    }
    if (arguments.containsKey("filterGroup") != that.arguments.containsKey("filterGroup")) {
      return false;
    }
    if (getFilterGroup() != null ? !getFilterGroup().equals(that.getFilterGroup()) : that.getFilterGroup() != null) {
      return false;
    }
    return true;
  }

  /**
   * Folds the three values with a multiplier of 31, counting null as 0. For example, three nulls
   * give 31*(31*(31*1+0)+0)+0 = 29791.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getStoryJson() != null ? getStoryJson().hashCode() : 0);
    result = 31 * result + (getTabGroup() != null ? getTabGroup().hashCode() : 0);
    result = 31 * result + (getFilterGroup() != null ? getFilterGroup().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PaywallDialogFragmentArgs{"
        + "storyJson=" + getStoryJson()
        + ", tabGroup=" + getTabGroup()
        + ", filterGroup=" + getFilterGroup()
        + "}";
  }

  /**
   * Builder for new instances; each build copies the current map into a separate instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's map, so changes made through the builder leave the original untouched.
     */
    public Builder(PaywallDialogFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * storyJson is null-checked at run time despite its annotation, so every builder starts with a
     * non-null value.
     */
    public Builder(@NonNull String storyJson) {
      if (storyJson == null) {
        throw new IllegalArgumentException("Argument \"storyJson\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("storyJson", storyJson);
    }

    @NonNull
    public PaywallDialogFragmentArgs build() {
      PaywallDialogFragmentArgs result = new PaywallDialogFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setStoryJson(@NonNull String storyJson) {
      if (storyJson == null) {
        throw new IllegalArgumentException("Argument \"storyJson\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("storyJson", storyJson);
      return this;
    }

    /**
     * Null is allowed and is stored under the key, so toBundle writes tabGroup as null.
     */
    @NonNull
    public Builder setTabGroup(@Nullable String tabGroup) {
      this.arguments.put("tabGroup", tabGroup);
      return this;
    }

    @NonNull
    public Builder setFilterGroup(@Nullable String filterGroup) {
      this.arguments.put("filterGroup", filterGroup);
      return this;
    }

    @NonNull
    public String getStoryJson() {
      return (String) arguments.get("storyJson");
    }

    @Nullable
    public String getTabGroup() {
      return (String) arguments.get("tabGroup");
    }

    @Nullable
    public String getFilterGroup() {
      return (String) arguments.get("filterGroup");
    }
  }
}
