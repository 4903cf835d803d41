/*
 * Carries six navigation arguments for a content group screen in one map: json, sourceScreen, url,
 * feedId, feedReference and the boolean retainCarouselState. It converts them to and from a Bundle
 * or a SavedStateHandle. The two readers fill every key, falling back to null for the optional
 * strings, "" for sourceScreen and false for retainCarouselState. Both readers throw
 * IllegalArgumentException when sourceScreen is present but null. The two writers emit every key
 * with the same fallbacks. A nested Builder creates new instances or edited copies, and equals,
 * hashCode and toString all go through the getters.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ContentGroupFragmentArgs implements NavArgs {
  /**
   * Values are stored as objects, so retainCarouselState sits in the map as a boxed Boolean and
   * its getter unboxes it on each read.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unused")
  private ContentGroupFragmentArgs() {
  }

  @SuppressWarnings("unused")
  private ContentGroupFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the entries instead of keeping the caller's map, so later Builder changes do not
    // reach an instance already built.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unused")
  @NonNull
  @MainThread
  public static ContentGroupFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ContentGroupFragmentArgs result = new ContentGroupFragmentArgs();
    // Set before any read so that, if the bundle's contents are still parcelled, they are
    // unparcelled with this class's loader.
    bundle.setClassLoader(ContentGroupFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("json")) {
      String json;
      json = bundle.getString("json");
      result.arguments.put("json", json);
    } else {
      result.arguments.put("json", null);
    }
    if (bundle.containsKey("sourceScreen")) {
      String sourceScreen;
      sourceScreen = bundle.getString("sourceScreen");
      // A sourceScreen that is present but null is refused, while an absent one falls back to ""
      // below.
      if (sourceScreen == null) {
        throw new IllegalArgumentException("Argument \"sourceScreen\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("sourceScreen", sourceScreen);
    } else {
      result.arguments.put("sourceScreen", "");
    }
    if (bundle.containsKey("url")) {
      String url;
      url = bundle.getString("url");
      result.arguments.put("url", url);
    } else {
      result.arguments.put("url", null);
    }
    if (bundle.containsKey("feedId")) {
      String feedId;
      feedId = bundle.getString("feedId");
      result.arguments.put("feedId", feedId);
    } else {
      result.arguments.put("feedId", null);
    }
    if (bundle.containsKey("feedReference")) {
      String feedReference;
      feedReference = bundle.getString("feedReference");
      result.arguments.put("feedReference", feedReference);
    } else {
      result.arguments.put("feedReference", null);
    }
    // The flag is read only when the key exists. An absent key goes to the else branch and becomes
    // false, so every instance made here holds a boolean for this key.
    if (bundle.containsKey("retainCarouselState")) {
      boolean retainCarouselState;
      retainCarouselState = bundle.getBoolean("retainCarouselState");
      result.arguments.put("retainCarouselState", retainCarouselState);
    } else {
      result.arguments.put("retainCarouselState", false);
    }
    return result;
  }

  @SuppressWarnings("unused")
  @NonNull
  @RequiresApi(
      api = Build.VERSION_CODES.JELLY_BEAN_MR2
  )
  public static ContentGroupFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ContentGroupFragmentArgs result = new ContentGroupFragmentArgs();
    // Applies the same rules as fromBundle: absent optional strings become null, an absent
    // sourceScreen becomes "", an absent flag becomes false, and a null sourceScreen throws.
    if (savedStateHandle.contains("json")) {
      String json;
      json = savedStateHandle.get("json");
      result.arguments.put("json", json);
    } else {
      result.arguments.put("json", null);
    }
    if (savedStateHandle.contains("sourceScreen")) {
      String sourceScreen;
      sourceScreen = savedStateHandle.get("sourceScreen");
      if (sourceScreen == null) {
        throw new IllegalArgumentException("Argument \"sourceScreen\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("sourceScreen", sourceScreen);
    } else {
      result.arguments.put("sourceScreen", "");
    }
    if (savedStateHandle.contains("url")) {
      String url;
      url = savedStateHandle.get("url");
      result.arguments.put("url", url);
    } else {
      result.arguments.put("url", null);
    }
    if (savedStateHandle.contains("feedId")) {
      String feedId;
      feedId = savedStateHandle.get("feedId");
      result.arguments.put("feedId", feedId);
    } else {
      result.arguments.put("feedId", null);
    }
    if (savedStateHandle.contains("feedReference")) {
      String feedReference;
      feedReference = savedStateHandle.get("feedReference");
      result.arguments.put("feedReference", feedReference);
    } else {
      result.arguments.put("feedReference", null);
    }
    if (savedStateHandle.contains("retainCarouselState")) {
      boolean retainCarouselState;
      // The stored value is unboxed on assignment. A retainCarouselState key holding null
      // therefore throws NullPointerException here instead of falling back to false.
      retainCarouselState = savedStateHandle.get("retainCarouselState");
      result.arguments.put("retainCarouselState", retainCarouselState);
    } else {
      result.arguments.put("retainCarouselState", false);
    }
    return result;
  }

  @SuppressWarnings("unused")
  @Nullable
  public String getJson() {
    return (String) arguments.get("json");
  }

  @SuppressWarnings("unused")
  @NonNull
  public String getSourceScreen() {
    // Instances from either reader always hold a non-null string here, and that string is "" when
    // the source had no sourceScreen.
    return (String) arguments.get("sourceScreen");
  }

  @SuppressWarnings("unused")
  @Nullable
  public String getUrl() {
    return (String) arguments.get("url");
  }

  @SuppressWarnings("unused")
  @Nullable
  public String getFeedId() {
    return (String) arguments.get("feedId");
  }

  @SuppressWarnings("unused")
  @Nullable
  public String getFeedReference() {
    return (String) arguments.get("feedReference");
  }

  @SuppressWarnings("unused")
  public boolean getRetainCarouselState() {
    // Unboxes the stored Boolean. Both readers always store true or false, but an instance from a
    // Builder that never called setRetainCarouselState has no entry. In that case the unboxing
    // throws NullPointerException, and so do equals, hashCode and toString, which call this
    // getter.
    return (boolean) arguments.get("retainCarouselState");
  }

  @SuppressWarnings("unused")
  @SuppressLint("RestrictedApi")
  @NonNull
  public Bundle toBundle() {
    Bundle result = new Bundle();
    // The else branches are reached only for Builder-made instances missing a key. They write the
    // readers' fallbacks, so the bundle always receives all six keys.
    if (arguments.containsKey("json")) {
      String json = (String) arguments.get("json");
      result.putString("json", json);
    } else {
      result.putString("json", null);
    }
    if (arguments.containsKey("sourceScreen")) {
      String sourceScreen = (String) arguments.get("sourceScreen");
      result.putString("sourceScreen", sourceScreen);
    } else {
      result.putString("sourceScreen", "");
    }
    if (arguments.containsKey("url")) {
      String url = (String) arguments.get("url");
      result.putString("url", url);
    } else {
      result.putString("url", null);
    }
    if (arguments.containsKey("feedId")) {
      String feedId = (String) arguments.get("feedId");
      result.putString("feedId", feedId);
    } else {
      result.putString("feedId", null);
    }
    if (arguments.containsKey("feedReference")) {
      String feedReference = (String) arguments.get("feedReference");
      result.putString("feedReference", feedReference);
    } else {
      result.putString("feedReference", null);
    }
    // Written with putBoolean so that fromBundle's getBoolean reads it back; a missing entry is
    // written as false.
    if (arguments.containsKey("retainCarouselState")) {
      boolean retainCarouselState = (boolean) arguments.get("retainCarouselState");
      result.putBoolean("retainCarouselState", retainCarouselState);
    } else {
      result.putBoolean("retainCarouselState", false);
    }
    return result;
  }

  @SuppressWarnings("unused")
  @SuppressLint("RestrictedApi")
  @RequiresApi(
      api = Build.VERSION_CODES.JELLY_BEAN_MR2
  )
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle result = new SavedStateHandle();
    // Mirrors toBundle key by key, with the same fallbacks, writing into a fresh handle.
    if (arguments.containsKey("json")) {
      String json = (String) arguments.get("json");
      result.set("json", json);
    } else {
      result.set("json", null);
    }
    if (arguments.containsKey("sourceScreen")) {
      String sourceScreen = (String) arguments.get("sourceScreen");
      result.set("sourceScreen", sourceScreen);
    } else {
      result.set("sourceScreen", "");
    }
    if (arguments.containsKey("url")) {
      String url = (String) arguments.get("url");
      result.set("url", url);
    } else {
      result.set("url", null);
    }
    if (arguments.containsKey("feedId")) {
      String feedId = (String) arguments.get("feedId");
      result.set("feedId", feedId);
    } else {
      result.set("feedId", null);
    }
    if (arguments.containsKey("feedReference")) {
      String feedReference = (String) arguments.get("feedReference");
      result.set("feedReference", feedReference);
    } else {
      result.set("feedReference", null);
    }
    if (arguments.containsKey("retainCarouselState")) {
      boolean retainCarouselState = (boolean) arguments.get("retainCarouselState");
      result.set("retainCarouselState", retainCarouselState);
    } else {
      result.set("retainCarouselState", false);
    }
    return result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ContentGroupFragmentArgs that = (ContentGroupFragmentArgs) object;
    // Each key's presence is compared before its value. A key that is missing on one side and set
    // to null on the other therefore makes the instances unequal, although the getters agree.
    if (arguments.containsKey("json") != that.arguments.containsKey("json")) {
      return false;
    }
    if (getJson() != null ? !getJson().equals(that.getJson()) : that.getJson() != null) {
      return false;
    }
    if (arguments.containsKey("sourceScreen") != that.arguments.containsKey("sourceScreen")) {
      return false;
    }
    if (getSourceScreen() != null ? !getSourceScreen().equals(that.getSourceScreen()) : that.getSourceScreen() != null) {
      return false;
    }
    if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
      return false;
    }
    if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
      return false;
    }
    if (arguments.containsKey("feedId") != that.arguments.containsKey("feedId")) {
      return false;
    }
    if (getFeedId() != null ? !getFeedId().equals(that.getFeedId()) : that.getFeedId() != null) {
      return false;
    }
    if (arguments.containsKey("feedReference") != that.arguments.containsKey("feedReference")) {
      return false;
    }
    if (getFeedReference() != null ? !getFeedReference().equals(that.getFeedReference()) : that.getFeedReference() != null) {
      return false;
    }
    if (arguments.containsKey("retainCarouselState") != that.arguments.containsKey("retainCarouselState")) {
      return false;
    }
    // Compares the two unboxed flags by value once both sides are known to hold the key.
    if (getRetainCarouselState() != that.getRetainCarouselState()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds six values with multiplier 31, counting null as 0 and the flag as 1 or 0. For
    // fromBundle on an empty bundle (all strings null or "", flag false) the result is 31^6 =
    // 887503681. With the flag true it becomes 887503682.
    int result = 1;
    result = 31 * result + (getJson() != null ? getJson().hashCode() : 0);
    result = 31 * result + (getSourceScreen() != null ? getSourceScreen().hashCode() : 0);
    result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
    result = 31 * result + (getFeedId() != null ? getFeedId().hashCode() : 0);
    result = 31 * result + (getFeedReference() != null ? getFeedReference().hashCode() : 0);
    result = 31 * result + (getRetainCarouselState() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ContentGroupFragmentArgs{"
        + "json=" + getJson()
        + ", sourceScreen=" + getSourceScreen()
        + ", url=" + getUrl()
        + ", feedId=" + getFeedId()
        + ", feedReference=" + getFeedReference()
        + ", retainCarouselState=" + getRetainCarouselState()
        + "}";
  }

  /**
   * Collects values in its own map. Each build() returns a separate instance holding a copy of the
   * entries at that moment.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    public Builder(ContentGroupFragmentArgs original) {
      // Starts from a copy of the original's entries, so setters change only this builder and
      // leave the original untouched.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts with no keys. Unset strings stay absent until a writer fills in their fallbacks, and
     * retainCarouselState must be set before anything reads it.
     */
    @SuppressWarnings("unused")
    public Builder() {
    }

    @NonNull
    @SuppressWarnings("unused")
    public ContentGroupFragmentArgs build() {
      ContentGroupFragmentArgs result = new ContentGroupFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unused")
    public Builder setJson(@Nullable String json) {
      this.arguments.put("json", json);
      return this;
    }

    @NonNull
    @SuppressWarnings("unused")
    public Builder setSourceScreen(@NonNull String sourceScreen) {
      // Applies the same null rule as the readers: null is refused immediately instead of being
      // stored.
      if (sourceScreen == null) {
        throw new IllegalArgumentException("Argument \"sourceScreen\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sourceScreen", sourceScreen);
      return this;
    }

    @NonNull
    @SuppressWarnings("unused")
    public Builder setUrl(@Nullable String url) {
      this.arguments.put("url", url);
      return this;
    }

    @NonNull
    @SuppressWarnings("unused")
    public Builder setFeedId(@Nullable String feedId) {
      this.arguments.put("feedId", feedId);
      return this;
    }

    @NonNull
    @SuppressWarnings("unused")
    public Builder setFeedReference(@Nullable String feedReference) {
      this.arguments.put("feedReference", feedReference);
      return this;
    }

    @NonNull
    @SuppressWarnings("unused")
    public Builder setRetainCarouselState(boolean retainCarouselState) {
      // Stores the flag boxed. Calling this is what gives getRetainCarouselState, on this builder
      // or on a built instance, a value to unbox.
      this.arguments.put("retainCarouselState", retainCarouselState);
      return this;
    }

    @SuppressWarnings("unused")
    @Nullable
    public String getJson() {
      return (String) arguments.get("json");
    }

    @SuppressWarnings("unused")
    @NonNull
    public String getSourceScreen() {
      return (String) arguments.get("sourceScreen");
    }

    @SuppressWarnings("unused")
    @Nullable
    public String getUrl() {
      return (String) arguments.get("url");
    }

    @SuppressWarnings("unused")
    @Nullable
    public String getFeedId() {
      return (String) arguments.get("feedId");
    }

    @SuppressWarnings("unused")
    @Nullable
    public String getFeedReference() {
      return (String) arguments.get("feedReference");
    }

    @SuppressWarnings("unused")
    public boolean getRetainCarouselState() {
      // Follows the same unboxing rule as the outer getter: on a builder with no entry for this
      // key, it throws NullPointerException until setRetainCarouselState is called.
      return (boolean) arguments.get("retainCarouselState");
    }
  }
}
