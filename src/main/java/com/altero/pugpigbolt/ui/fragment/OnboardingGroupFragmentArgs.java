/*
 * Carries the single optional slide_in flag that OnboardingGroupFragment reads in onCreate to pick
 * its dialog theme. The flag is kept in an untyped map, read from a Bundle or SavedStateHandle,
 * and written back to either. When the key is absent, both readers and both writers use false, so
 * a missing value and an explicit false produce the same output. The Builder copies an existing
 * instance or starts empty, and sets the flag before build.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class OnboardingGroupFragmentArgs implements NavArgs {
  /**
   * Stores slide_in as a boxed Boolean under its key string.
   */
  private final HashMap arguments = new HashMap();

  private OnboardingGroupFragmentArgs() {
  }

  private OnboardingGroupFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static OnboardingGroupFragmentArgs fromBundle(@NonNull Bundle bundle) {
    OnboardingGroupFragmentArgs __result = new OnboardingGroupFragmentArgs();
    bundle.setClassLoader(OnboardingGroupFragmentArgs.class.getClassLoader());
    // Absence is not an error here: false is stored instead, so getSlideIn on a reader's result
    // always finds a value.
    if (bundle.containsKey("slide_in")) {
      boolean slideIn;
      slideIn = bundle.getBoolean("slide_in");
      __result.arguments.put("slide_in", slideIn);
    } else {
      __result.arguments.put("slide_in", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static OnboardingGroupFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    OnboardingGroupFragmentArgs __result = new OnboardingGroupFragmentArgs();
    if (savedStateHandle.contains("slide_in")) {
      boolean slideIn;
      slideIn = savedStateHandle.get("slide_in");
      __result.arguments.put("slide_in", slideIn);
    } else {
      __result.arguments.put("slide_in", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getSlideIn() {
    return (boolean) arguments.get("slide_in");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes false when the key is absent, so the bundle always carries slide_in.
    if (arguments.containsKey("slide_in")) {
      boolean slideIn = (boolean) arguments.get("slide_in");
      __result.putBoolean("slide_in", slideIn);
    } else {
      __result.putBoolean("slide_in", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("slide_in")) {
      boolean slideIn = (boolean) arguments.get("slide_in");
      __result.set("slide_in", slideIn);
    } else {
      __result.set("slide_in", false);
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
    OnboardingGroupFragmentArgs that = (OnboardingGroupFragmentArgs) object;
    // Presence is compared before the value, so an instance lacking the key never equals one that
    // holds it.
    if (arguments.containsKey("slide_in") != that.arguments.containsKey("slide_in")) {
      return false;
    }
    if (getSlideIn() != that.getSlideIn()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Gives 31 for false and 32 for true.
    result = 31 * result + (getSlideIn() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "OnboardingGroupFragmentArgs{"
        + "slideIn=" + getSlideIn()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so setSlideIn on this builder does not change the original.
     */
    public Builder(OnboardingGroupFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public OnboardingGroupFragmentArgs build() {
      // The private constructor copies the map, so the built args do not see later setter calls.
      OnboardingGroupFragmentArgs result = new OnboardingGroupFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSlideIn(boolean slideIn) {
      this.arguments.put("slide_in", slideIn);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getSlideIn() {
      return (boolean) arguments.get("slide_in");
    }
  }
}
