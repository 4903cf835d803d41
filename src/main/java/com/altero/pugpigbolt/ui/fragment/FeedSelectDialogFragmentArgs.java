/*
 * Holds the arguments for the feed-select dialog: a required string named set, plus two flags,
 * isOnboarding and isLastOnboarding, that default to false. All values live in one untyped HashMap
 * keyed by argument name. fromBundle and fromSavedStateHandle fill that map and reject a missing
 * or null set, while toBundle and toSavedStateHandle write it back out. Builder holds its own map
 * and turns it into a new instance with build. equals, hashCode and toString all read values
 * through the getters.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FeedSelectDialogFragmentArgs implements NavArgs {
  /**
   * Keys are the argument names; values are a String for set and a Boolean for each flag.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the static factories, which fill arguments themselves.
   */
  private FeedSelectDialogFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private FeedSelectDialogFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the entries into this instance's own map, so later changes to a Builder do not alter
    // args it has already built.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FeedSelectDialogFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FeedSelectDialogFragmentArgs __result = new FeedSelectDialogFragmentArgs();
    // Sets this class's loader on the bundle before any value is read from it.
    bundle.setClassLoader(FeedSelectDialogFragmentArgs.class.getClassLoader());
    // A missing or null set throws IllegalArgumentException; each flag that is absent is stored as
    // false.
    if (bundle.containsKey("set")) {
      String set;
      set = bundle.getString("set");
      if (set == null) {
        throw new IllegalArgumentException("Argument \"set\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("set", set);
    } else {
      throw new IllegalArgumentException("Required argument \"set\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isOnboarding")) {
      boolean isOnboarding;
      isOnboarding = bundle.getBoolean("isOnboarding");
      __result.arguments.put("isOnboarding", isOnboarding);
    } else {
      __result.arguments.put("isOnboarding", false);
    }
    if (bundle.containsKey("isLastOnboarding")) {
      boolean isLastOnboarding;
      isLastOnboarding = bundle.getBoolean("isLastOnboarding");
      __result.arguments.put("isLastOnboarding", isLastOnboarding);
    } else {
      __result.arguments.put("isLastOnboarding", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FeedSelectDialogFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FeedSelectDialogFragmentArgs __result = new FeedSelectDialogFragmentArgs();
    if (savedStateHandle.contains("set")) {
      String set;
      // get is generic, so the value is cast to the assigned type; a non-String stored under set
      // would throw ClassCastException here.
      set = savedStateHandle.get("set");
      if (set == null) {
        throw new IllegalArgumentException("Argument \"set\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("set", set);
    } else {
      throw new IllegalArgumentException("Required argument \"set\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isOnboarding")) {
      boolean isOnboarding;
      isOnboarding = savedStateHandle.get("isOnboarding");
      __result.arguments.put("isOnboarding", isOnboarding);
    } else {
      __result.arguments.put("isOnboarding", false);
    }
    if (savedStateHandle.contains("isLastOnboarding")) {
      boolean isLastOnboarding;
      isLastOnboarding = savedStateHandle.get("isLastOnboarding");
      __result.arguments.put("isLastOnboarding", isLastOnboarding);
    } else {
      __result.arguments.put("isLastOnboarding", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSet() {
    return (String) arguments.get("set");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsOnboarding() {
    return (boolean) arguments.get("isOnboarding");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsLastOnboarding() {
    return (boolean) arguments.get("isLastOnboarding");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // set is written only when present, but both flags are written, as false when missing. Passing
    // the result to fromBundle therefore restores the same values.
    if (arguments.containsKey("set")) {
      String set = (String) arguments.get("set");
      __result.putString("set", set);
    }
    if (arguments.containsKey("isOnboarding")) {
      boolean isOnboarding = (boolean) arguments.get("isOnboarding");
      __result.putBoolean("isOnboarding", isOnboarding);
    } else {
      __result.putBoolean("isOnboarding", false);
    }
    if (arguments.containsKey("isLastOnboarding")) {
      boolean isLastOnboarding = (boolean) arguments.get("isLastOnboarding");
      __result.putBoolean("isLastOnboarding", isLastOnboarding);
    } else {
      __result.putBoolean("isLastOnboarding", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("set")) {
      String set = (String) arguments.get("set");
      __result.set("set", set);
    }
    // Mirrors toBundle: each flag is written to the handle, defaulting to false, so
    // fromSavedStateHandle reads back the same values.
    if (arguments.containsKey("isOnboarding")) {
      boolean isOnboarding = (boolean) arguments.get("isOnboarding");
      __result.set("isOnboarding", isOnboarding);
    } else {
      __result.set("isOnboarding", false);
    }
    if (arguments.containsKey("isLastOnboarding")) {
      boolean isLastOnboarding = (boolean) arguments.get("isLastOnboarding");
      __result.set("isLastOnboarding", isLastOnboarding);
    } else {
      __result.set("isLastOnboarding", false);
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
    FeedSelectDialogFragmentArgs that = (FeedSelectDialogFragmentArgs) object;
    // Two instances match only when they agree on which keys are present and on each value. For
    // example, two built by fromBundle from bundles holding only set "a" compare equal, since both
    // stored false for each flag.
    if (arguments.containsKey("set") != that.arguments.containsKey("set")) {
      return false;
    }
    if (getSet() != null ? !getSet().equals(that.getSet()) : that.getSet() != null) {
      return false;
    }
    if (arguments.containsKey("isOnboarding") != that.arguments.containsKey("isOnboarding")) {
      return false;
    }
    if (getIsOnboarding() != that.getIsOnboarding()) {
      return false;
    }
    if (arguments.containsKey("isLastOnboarding") != that.arguments.containsKey("isLastOnboarding")) {
      return false;
    }
    if (getIsLastOnboarding() != that.getIsLastOnboarding()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Hash with a multiplier of 31 over set and the two flags, each counted as 1 or 0. For
    // example, a null set with both flags false gives 31 × 31 × 31 = 29791.
    int result = 1;
    result = 31 * result + (getSet() != null ? getSet().hashCode() : 0);
    result = 31 * result + (getIsOnboarding() ? 1 : 0);
    result = 31 * result + (getIsLastOnboarding() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FeedSelectDialogFragmentArgs{"
        + "set=" + getSet()
        + ", isOnboarding=" + getIsOnboarding()
        + ", isLastOnboarding=" + getIsLastOnboarding()
        + "}";
  }

  /**
   * Mutable argument values. build copies them into a new args object, so the builder stays usable
   * afterwards.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of an existing instance's values, including both flags.
     */
    public Builder(FeedSelectDialogFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts with only set; the flags are stored only once their setters are called.
     */
    public Builder(@NonNull String set) {
      if (set == null) {
        throw new IllegalArgumentException("Argument \"set\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("set", set);
    }

    @NonNull
    public FeedSelectDialogFragmentArgs build() {
      FeedSelectDialogFragmentArgs result = new FeedSelectDialogFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSet(@NonNull String set) {
      if (set == null) {
        throw new IllegalArgumentException("Argument \"set\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("set", set);
      return this;
    }

    @NonNull
    public Builder setIsOnboarding(boolean isOnboarding) {
      this.arguments.put("isOnboarding", isOnboarding);
      return this;
    }

    @NonNull
    public Builder setIsLastOnboarding(boolean isLastOnboarding) {
      this.arguments.put("isLastOnboarding", isLastOnboarding);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSet() {
      return (String) arguments.get("set");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsOnboarding() {
      return (boolean) arguments.get("isOnboarding");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsLastOnboarding() {
      return (boolean) arguments.get("isLastOnboarding");
    }
  }
}
