/*
 * Holds the two optional string arguments, imageJson and storyJson, in a string-keyed map and
 * converts them to and from a Bundle or a SavedStateHandle. fromBundle and fromSavedStateHandle
 * always store both keys, using null for an absent one. Builder fills its own map, and build
 * copies that map into a new instance. equals also compares which keys are present, so two
 * instances whose getters return the same values can still differ.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ImageGalleryFragmentArgs implements NavArgs {
  /**
   * Keys are the literal argument names and values are String or null. The map is a raw HashMap,
   * so every read casts to String.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the two factory methods, which fill the map themselves after construction.
   */
  private ImageGalleryFragmentArgs() {
  }

  /**
   * Copies the entries rather than keeping the given map, so later changes to a Builder's map do
   * not reach this instance.
   */
  @SuppressWarnings("unchecked")
  private ImageGalleryFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ImageGalleryFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ImageGalleryFragmentArgs __args = new ImageGalleryFragmentArgs();
    // Sets the class loader the bundle uses when it unparcels its contents, before any key is
    // read.
    bundle.setClassLoader(ImageGalleryFragmentArgs.class.getClassLoader());
    // A missing key is stored as null rather than left out. For example, a bundle holding only
    // storyJson "{}" yields imageJson null and storyJson "{}", with both keys present.
    if (bundle.containsKey("imageJson")) {
      String imageJson;
      imageJson = bundle.getString("imageJson");
      __args.arguments.put("imageJson", imageJson);
    } else {
      __args.arguments.put("imageJson", null);
    }
    if (bundle.containsKey("storyJson")) {
      String storyJson;
      storyJson = bundle.getString("storyJson");
      __args.arguments.put("storyJson", storyJson);
    } else {
      __args.arguments.put("storyJson", null);
    }
    return __args;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static ImageGalleryFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ImageGalleryFragmentArgs __args = new ImageGalleryFragmentArgs();
    if (savedStateHandle.contains("imageJson")) {
      // The cast throws ClassCastException if the handle holds a non-String value under this key.
      String imageJson = (String) savedStateHandle.get("imageJson");
      __args.arguments.put("imageJson", imageJson);
    } else {
      __args.arguments.put("imageJson", null);
    }
    if (savedStateHandle.contains("storyJson")) {
      String storyJson = (String) savedStateHandle.get("storyJson");
      __args.arguments.put("storyJson", storyJson);
    } else {
      __args.arguments.put("storyJson", null);
    }
    return __args;
  }

  /**
   * Returns null both when the key was never set and when it was set to null.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public String getImageJson() {
    return (String) arguments.get("imageJson");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getStoryJson() {
    return (String) arguments.get("storyJson");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The else branch is reached only for an instance built by a Builder that never set this key.
    // Either way the bundle ends up with both keys.
    if (arguments.containsKey("imageJson")) {
      String imageJson = (String) arguments.get("imageJson");
      __result.putString("imageJson", imageJson);
    } else {
      __result.putString("imageJson", null);
    }
    if (arguments.containsKey("storyJson")) {
      String storyJson = (String) arguments.get("storyJson");
      __result.putString("storyJson", storyJson);
    } else {
      __result.putString("storyJson", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle: both keys are always written to the new handle, with null for an unset
    // one.
    if (arguments.containsKey("imageJson")) {
      String imageJson = (String) arguments.get("imageJson");
      __result.set("imageJson", imageJson);
    } else {
      __result.set("imageJson", null);
    }
    if (arguments.containsKey("storyJson")) {
      String storyJson = (String) arguments.get("storyJson");
      __result.set("storyJson", storyJson);
    } else {
      __result.set("storyJson", null);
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
    ImageGalleryFragmentArgs that = (ImageGalleryFragmentArgs) object;
    // Key presence is compared before the values. A Builder-built instance that never set
    // imageJson is therefore not equal to one from fromBundle with imageJson null, although both
    // getters return null.
    if (arguments.containsKey("imageJson") != that.arguments.containsKey("imageJson")) {
      return false;
    }
    // Null-safe comparison: the values match when both are null or when they are equal strings.
    if (getImageJson() != null ? !getImageJson().equals(that.getImageJson()) : that.getImageJson() != null) {
      return false;
    }
    if (arguments.containsKey("storyJson") != that.arguments.containsKey("storyJson")) {
      return false;
    }
    if (getStoryJson() != null ? !getStoryJson().equals(that.getStoryJson()) : that.getStoryJson() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Only the values are hashed, not key presence, so the two unequal instances above share a
    // hash. With both values null, the result is 31 * (31 * 1 + 0) + 0 = 961.
    int result = 1;
    result = 31 * result + (getImageJson() != null ? getImageJson().hashCode() : 0);
    result = 31 * result + (getStoryJson() != null ? getStoryJson().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // A missing key and a null value both print as "null".
    return "ImageGalleryFragmentArgs{"
        + "imageJson=" + getImageJson()
        + ", storyJson=" + getStoryJson()
        + "}";
  }

  /**
   * Collects argument values before an instance is created. It starts empty, or as a copy of an
   * existing instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ImageGalleryFragmentArgs original) {
      // Copies the original's entries, so setters on this builder do not change the original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ImageGalleryFragmentArgs build() {
      // The constructor copies the map, so the builder can keep being changed and reused after
      // build without affecting earlier results.
      ImageGalleryFragmentArgs result = new ImageGalleryFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setImageJson(@Nullable String imageJson) {
      // Storing null still marks the key as present, which affects equals.
      this.arguments.put("imageJson", imageJson);
      return this;
    }

    @NonNull
    public Builder setStoryJson(@Nullable String storyJson) {
      this.arguments.put("storyJson", storyJson);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getImageJson() {
      // Reads the builder's current value, which is null when the key is unset or was set to null.
      return (String) arguments.get("imageJson");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getStoryJson() {
      return (String) arguments.get("storyJson");
    }
  }
}
