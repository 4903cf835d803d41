/*
 * Carries the three navigation arguments of an onboarding page, a non-null name and two required
 * flags, in one untyped map keyed by the argument names. Values come in through fromBundle,
 * fromSavedStateHandle or the Builder, and go out through the getters, toBundle or
 * toSavedStateHandle. Every direction uses the same keys, so a round trip keeps all three values.
 * Both readers reject input that lacks any key, so instances they produce always hold all three
 * entries. equals, hashCode and toString all read through the getters.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class OnboardingFragmentArgs implements NavArgs {
  /**
   * Stores each argument under its key string; the map is raw so a String and boxed Booleans can
   * share it, and the getters cast them back.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two static readers, which fill the map themselves after construction.
   */
  private OnboardingFragmentArgs() {
  }

  /**
   * Used by Builder.build; copying the entries means later setter calls on the builder do not
   * change args that were already built.
   */
  private OnboardingFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static OnboardingFragmentArgs fromBundle(@NonNull Bundle bundle) {
    OnboardingFragmentArgs __result = new OnboardingFragmentArgs();
    // Set before any value is read, so the bundle resolves the classes of its contents with this
    // class's loader.
    bundle.setClassLoader(OnboardingFragmentArgs.class.getClassLoader());
    // The name must be present and non-null; either failure throws IllegalArgumentException before
    // the flags are read, so no partial result is returned.
    if (bundle.containsKey("name")) {
      String name;
      name = bundle.getString("name");
      if (name == null) {
        throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("name", name);
    } else {
      throw new IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue");
    }
    // Both flags are required too; getBoolean is only reached once the key exists, so its false
    // default for absent keys never stands in for a missing flag.
    if (bundle.containsKey("isLastScreen")) {
      boolean isLastScreen;
      isLastScreen = bundle.getBoolean("isLastScreen");
      __result.arguments.put("isLastScreen", isLastScreen);
    } else {
      throw new IllegalArgumentException("Required argument \"isLastScreen\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isNavigationVisible")) {
      boolean isNavigationVisible;
      isNavigationVisible = bundle.getBoolean("isNavigationVisible");
      __result.arguments.put("isNavigationVisible", isNavigationVisible);
    } else {
      throw new IllegalArgumentException("Required argument \"isNavigationVisible\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static OnboardingFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    OnboardingFragmentArgs __result = new OnboardingFragmentArgs();
    // Applies the same checks in the same order as fromBundle, but to a SavedStateHandle; get
    // returns the stored object, which is unboxed for the two flags.
    if (savedStateHandle.contains("name")) {
      String name;
      name = savedStateHandle.get("name");
      if (name == null) {
        throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("name", name);
    } else {
      throw new IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isLastScreen")) {
      boolean isLastScreen;
      isLastScreen = savedStateHandle.get("isLastScreen");
      __result.arguments.put("isLastScreen", isLastScreen);
    } else {
      throw new IllegalArgumentException("Required argument \"isLastScreen\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isNavigationVisible")) {
      boolean isNavigationVisible;
      isNavigationVisible = savedStateHandle.get("isNavigationVisible");
      __result.arguments.put("isNavigationVisible", isNavigationVisible);
    } else {
      throw new IllegalArgumentException("Required argument \"isNavigationVisible\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getName() {
    return (String) arguments.get("name");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsLastScreen() {
    // Unboxes the stored Boolean, which is present whenever the instance came from a reader or
    // from the full Builder constructor.
    return (boolean) arguments.get("isLastScreen");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsNavigationVisible() {
    return (boolean) arguments.get("isNavigationVisible");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Only keys present in the map are written, so the bundle mirrors exactly what was stored and
    // fromBundle can read it back.
    if (arguments.containsKey("name")) {
      String name = (String) arguments.get("name");
      __result.putString("name", name);
    }
    if (arguments.containsKey("isLastScreen")) {
      boolean isLastScreen = (boolean) arguments.get("isLastScreen");
      __result.putBoolean("isLastScreen", isLastScreen);
    }
    if (arguments.containsKey("isNavigationVisible")) {
      boolean isNavigationVisible = (boolean) arguments.get("isNavigationVisible");
      __result.putBoolean("isNavigationVisible", isNavigationVisible);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, writing the same keys into a new SavedStateHandle instead of a Bundle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("name")) {
      String name = (String) arguments.get("name");
      __result.set("name", name);
    }
    if (arguments.containsKey("isLastScreen")) {
      boolean isLastScreen = (boolean) arguments.get("isLastScreen");
      __result.set("isLastScreen", isLastScreen);
    }
    if (arguments.containsKey("isNavigationVisible")) {
      boolean isNavigationVisible = (boolean) arguments.get("isNavigationVisible");
      __result.set("isNavigationVisible", isNavigationVisible);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    OnboardingFragmentArgs that = (OnboardingFragmentArgs) object;
    // For each argument, presence must match before values are compared, so an instance lacking a
    // key never equals one that holds it.
    if (arguments.containsKey("name") != that.arguments.containsKey("name")) {
      return false;
    }
    if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) {
      return false;
    }
    if (arguments.containsKey("isLastScreen") != that.arguments.containsKey("isLastScreen")) {
      return false;
    }
    if (getIsLastScreen() != that.getIsLastScreen()) {
      return false;
    }
    if (arguments.containsKey("isNavigationVisible") != that.arguments.containsKey("isNavigationVisible")) {
      return false;
    }
    if (getIsNavigationVisible() != that.getIsNavigationVisible()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Combines the three values in a fixed order with the usual 31 multiplier; for a null name,
    // false and true, the result goes 1, 31, 961, 29792.
    result = 31 * result + (getName() != null ? getName().hashCode() : 0);
    result = 31 * result + (getIsLastScreen() ? 1 : 0);
    result = 31 * result + (getIsNavigationVisible() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "OnboardingFragmentArgs{"
        + "name=" + getName()
        + ", isLastScreen=" + getIsLastScreen()
        + ", isNavigationVisible=" + getIsNavigationVisible()
        + "}";
  }

  /**
   * Mutable companion for creating or editing args: start from all three values or from an
   * existing instance, change entries with the setters, then call build.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(OnboardingFragmentArgs original) {
      // Copies the original's entries, so edits made through this builder leave the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String name, boolean isLastScreen, boolean isNavigationVisible) {
      // Rejects a null name at runtime as well, because the annotation alone does not stop Java
      // callers from passing one.
      if (name == null) {
        throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("name", name);
      this.arguments.put("isLastScreen", isLastScreen);
      this.arguments.put("isNavigationVisible", isNavigationVisible);
    }

    @NonNull
    public OnboardingFragmentArgs build() {
      OnboardingFragmentArgs result = new OnboardingFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setName(@NonNull String name) {
      // Applies the same null check as the constructor; each setter returns this so that calls can
      // be chained before build.
      if (name == null) {
        throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("name", name);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIsLastScreen(boolean isLastScreen) {
      this.arguments.put("isLastScreen", isLastScreen);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIsNavigationVisible(boolean isNavigationVisible) {
      this.arguments.put("isNavigationVisible", isNavigationVisible);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getName() {
      return (String) arguments.get("name");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsLastScreen() {
      return (boolean) arguments.get("isLastScreen");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsNavigationVisible() {
      return (boolean) arguments.get("isNavigationVisible");
    }
  }
}
