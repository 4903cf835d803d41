/*
 * Holds the settings screen's two navigation arguments, a required name string and an optional
 * is_root flag, in a map under their bundle keys. fromBundle and fromSavedStateHandle read them,
 * throwing when name is missing or null and storing false when is_root is missing. toBundle and
 * toSavedStateHandle write them back, always including is_root. The Builder creates a new instance
 * or copies an existing one; equals, hashCode and toString work on the two stored values.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SettingsFragmentArgs implements NavArgs {
  /**
   * Holds a String under "name" and a Boolean under "is_root"; equals depends on which keys are
   * present, not just on the values.
   */
  private final HashMap arguments = new HashMap();

  private SettingsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SettingsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static SettingsFragmentArgs fromBundle(Bundle bundle) {
    SettingsFragmentArgs __result = new SettingsFragmentArgs();
    // The class loader is set before any value is read, so parcelled values in the bundle are
    // loaded with this app's classes.
    bundle.setClassLoader(SettingsFragmentArgs.class.getClassLoader());
    // A missing key and a null value are both rejected with IllegalArgumentException.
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
    if (bundle.containsKey("is_root")) {
      boolean isRoot;
      isRoot = bundle.getBoolean("is_root");
      __result.arguments.put("is_root", isRoot);
    } else {
      // A missing flag is stored as an explicit false, so instances read this way always hold the
      // key.
      __result.arguments.put("is_root", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static SettingsFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    SettingsFragmentArgs __result = new SettingsFragmentArgs();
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
    if (savedStateHandle.contains("is_root")) {
      boolean isRoot;
      // The stored value is unboxed here, so a null under "is_root" throws NullPointerException.
      isRoot = savedStateHandle.get("is_root");
      __result.arguments.put("is_root", isRoot);
    } else {
      __result.arguments.put("is_root", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getName() {
    return (String) arguments.get("name");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsRoot() {
    // An absent "is_root", as left by Builder(String), reads as the default of false.
    return Boolean.TRUE.equals(arguments.get("is_root"));
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Instances from fromBundle, fromSavedStateHandle or a Builder all hold a name, so this key is
    // present in practice.
    if (arguments.containsKey("name")) {
      String name = (String) arguments.get("name");
      __result.putString("name", name);
    }
    if (arguments.containsKey("is_root")) {
      // The output always includes is_root, falling back to false when the map has no entry.
      boolean isRoot = (boolean) arguments.get("is_root");
      __result.putBoolean("is_root", isRoot);
    } else {
      __result.putBoolean("is_root", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("name")) {
      String name = (String) arguments.get("name");
      __result.set("name", name);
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
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    SettingsFragmentArgs that = (SettingsFragmentArgs) object;
    // Key presence is compared before values: an instance built with Builder(String) and no
    // setIsRoot call is not equal to one read from a bundle with is_root false, even though both
    // report false.
    if (arguments.containsKey("name") != that.arguments.containsKey("name")) {
      return false;
    }
    if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) {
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
    int result = 1;
    // The hash uses only the two values, so equal instances always produce equal hashes.
    result = 31 * result + (getName() != null ? getName().hashCode() : 0);
    result = 31 * result + (getIsRoot() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SettingsFragmentArgs{"
        + "name=" + getName()
        + ", isRoot=" + getIsRoot()
        + "}";
  }

  /**
   * Builder(String) does not set is_root. Calling getIsRoot on the Builder throws until setIsRoot
   * is used; what it builds reads is_root as false.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(SettingsFragmentArgs original) {
      // Copies the entries, so setters called on this builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String name) {
      if (name == null) {
        throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("name", name);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SettingsFragmentArgs build() {
      // The map is copied into the new instance, so later builder calls do not change arguments
      // that have already been built.
      SettingsFragmentArgs result = new SettingsFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setName(@NonNull String name) {
      if (name == null) {
        throw new IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("name", name);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setIsRoot(boolean isRoot) {
      this.arguments.put("is_root", isRoot);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getName() {
      return (String) arguments.get("name");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsRoot() {
      return (boolean) arguments.get("is_root");
    }
  }
}
