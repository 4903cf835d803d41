/*
 * Holds the four navigation arguments of a content screen (feedId, url, storyJson, sourceScreen)
 * in one map and converts them to and from a Bundle or a SavedStateHandle. fromBundle and
 * fromSavedStateHandle fill every key, using null for the three optional strings and "" for
 * sourceScreen when a key is absent. Both reject a sourceScreen that is present but null. toBundle
 * and toSavedStateHandle write every key back with the same fallbacks. The nested Builder creates
 * a new instance or an edited copy of an existing one, and equals, hashCode and toString read the
 * values through the getters.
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

public class ContentFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value. Each instance owns its own map, so no Builder or map
   * passed in shares entries with it after construction.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unused")
  private ContentFragmentArgs() {
  }

  @SuppressWarnings("unused")
  private ContentFragmentArgs(@NonNull HashMap argumentsMap) {
    // Copies the entries rather than keeping the caller's map, so a Builder that is changed after
    // build() does not alter an instance it already returned.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unused")
  @NonNull
  @MainThread
  public static ContentFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ContentFragmentArgs result = new ContentFragmentArgs();
    // Set before any read so that, if the bundle's contents are still parcelled, they are
    // unparcelled with this class's loader.
    bundle.setClassLoader(ContentFragmentArgs.class.getClassLoader());
    // An absent key and a key mapped to null both end up as a null entry, so getFeedId() returns
    // null in both cases.
    if (bundle.containsKey("feedId")) {
      String feedId;
      feedId = bundle.getString("feedId");
      result.arguments.put("feedId", feedId);
    } else {
      result.arguments.put("feedId", null);
    }
    if (bundle.containsKey("url")) {
      String url;
      url = bundle.getString("url");
      result.arguments.put("url", url);
    } else {
      result.arguments.put("url", null);
    }
    if (bundle.containsKey("storyJson")) {
      String storyJson;
      storyJson = bundle.getString("storyJson");
      result.arguments.put("storyJson", storyJson);
    } else {
      result.arguments.put("storyJson", null);
    }
    if (bundle.containsKey("sourceScreen")) {
      String sourceScreen;
      sourceScreen = bundle.getString("sourceScreen");
      // A sourceScreen that is present but null is refused, while an absent one falls back to ""
      // below. So a bundle mapping sourceScreen to null fails, even though a bundle with no
      // sourceScreen at all succeeds.
      if (sourceScreen == null) {
        throw new IllegalArgumentException("Argument \"sourceScreen\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("sourceScreen", sourceScreen);
    } else {
      result.arguments.put("sourceScreen", "");
    }
    return result;
  }

  @SuppressWarnings("unused")
  @NonNull
  @RequiresApi(
      api = Build.VERSION_CODES.JELLY_BEAN_MR2
  )
  public static ContentFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ContentFragmentArgs result = new ContentFragmentArgs();
    // Applies the same rules as fromBundle: absent optional keys become null, an absent
    // sourceScreen becomes "", and a sourceScreen stored as null throws IllegalArgumentException.
    if (savedStateHandle.contains("feedId")) {
      String feedId;
      feedId = savedStateHandle.get("feedId");
      result.arguments.put("feedId", feedId);
    } else {
      result.arguments.put("feedId", null);
    }
    if (savedStateHandle.contains("url")) {
      String url;
      url = savedStateHandle.get("url");
      result.arguments.put("url", url);
    } else {
      result.arguments.put("url", null);
    }
    if (savedStateHandle.contains("storyJson")) {
      String storyJson;
      storyJson = savedStateHandle.get("storyJson");
      result.arguments.put("storyJson", storyJson);
    } else {
      result.arguments.put("storyJson", null);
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
    return result;
  }

  @SuppressWarnings("unused")
  @Nullable
  public String getFeedId() {
    // Casts the map entry, returning null both when the key is absent and when it was stored as
    // null.
    return (String) arguments.get("feedId");
  }

  @SuppressWarnings("unused")
  @Nullable
  public String getUrl() {
    return (String) arguments.get("url");
  }

  @SuppressWarnings("unused")
  @Nullable
  public String getStoryJson() {
    return (String) arguments.get("storyJson");
  }

  @SuppressWarnings("unused")
  @NonNull
  public String getSourceScreen() {
    return (String) arguments.get("sourceScreen");
  }

  @SuppressWarnings("unused")
  @SuppressLint("RestrictedApi")
  @NonNull
  public Bundle toBundle() {
    Bundle result = new Bundle();
    // The else branches are reached only for instances from a Builder that never set that key.
    // They write the same fallbacks the readers use (null, or "" for sourceScreen), so the bundle
    // always receives all four keys.
    if (arguments.containsKey("feedId")) {
      String feedId = (String) arguments.get("feedId");
      result.putString("feedId", feedId);
    } else {
      result.putString("feedId", null);
    }
    if (arguments.containsKey("url")) {
      String url = (String) arguments.get("url");
      result.putString("url", url);
    } else {
      result.putString("url", null);
    }
    if (arguments.containsKey("storyJson")) {
      String storyJson = (String) arguments.get("storyJson");
      result.putString("storyJson", storyJson);
    } else {
      result.putString("storyJson", null);
    }
    if (arguments.containsKey("sourceScreen")) {
      String sourceScreen = (String) arguments.get("sourceScreen");
      result.putString("sourceScreen", sourceScreen);
    } else {
      result.putString("sourceScreen", "");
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
    if (arguments.containsKey("feedId")) {
      String feedId = (String) arguments.get("feedId");
      result.set("feedId", feedId);
    } else {
      result.set("feedId", null);
    }
    if (arguments.containsKey("url")) {
      String url = (String) arguments.get("url");
      result.set("url", url);
    } else {
      result.set("url", null);
    }
    if (arguments.containsKey("storyJson")) {
      String storyJson = (String) arguments.get("storyJson");
      result.set("storyJson", storyJson);
    } else {
      result.set("storyJson", null);
    }
    if (arguments.containsKey("sourceScreen")) {
      String sourceScreen = (String) arguments.get("sourceScreen");
      result.set("sourceScreen", sourceScreen);
    } else {
      result.set("sourceScreen", "");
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
    ContentFragmentArgs that = (ContentFragmentArgs) object;
    // Key presence is compared before the value. For example, an instance built with no setFeedId
    // call and one built with setFeedId(null) are unequal, although both getters return null.
    // hashCode ignores presence and gives both the same hash.
    if (arguments.containsKey("feedId") != that.arguments.containsKey("feedId")) {
      return false;
    }
    if (getFeedId() != null ? !getFeedId().equals(that.getFeedId()) : that.getFeedId() != null) {
      return false;
    }
    if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
      return false;
    }
    if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
      return false;
    }
    if (arguments.containsKey("storyJson") != that.arguments.containsKey("storyJson")) {
      return false;
    }
    if (getStoryJson() != null ? !getStoryJson().equals(that.getStoryJson()) : that.getStoryJson() != null) {
      return false;
    }
    if (arguments.containsKey("sourceScreen") != that.arguments.containsKey("sourceScreen")) {
      return false;
    }
    if (getSourceScreen() != null ? !getSourceScreen().equals(that.getSourceScreen()) : that.getSourceScreen() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the four values with multiplier 31, counting null as 0. With every value null or ""
    // (an empty string hashes to 0), the steps are 1, 31, 961, 29791, 923521.
    int result = 1;
    result = 31 * result + (getFeedId() != null ? getFeedId().hashCode() : 0);
    result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
    result = 31 * result + (getStoryJson() != null ? getStoryJson().hashCode() : 0);
    result = 31 * result + (getSourceScreen() != null ? getSourceScreen().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ContentFragmentArgs{"
        + "feedId=" + getFeedId()
        + ", url=" + getUrl()
        + ", storyJson=" + getStoryJson()
        + ", sourceScreen=" + getSourceScreen()
        + "}";
  }

  /**
   * Collects values in its own map. build() may be called more than once, and each call returns a
   * separate instance holding a copy of the entries at that moment.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    public Builder(ContentFragmentArgs original) {
      // Starts from a copy of the original's entries, so setters change only this builder and
      // leave the original untouched.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Starts with no keys. Any key left unset stays absent in the built instance until toBundle or
     * toSavedStateHandle write their fallbacks for it.
     */
    @SuppressWarnings("unused")
    public Builder() {
    }

    @NonNull
    @SuppressWarnings("unused")
    public ContentFragmentArgs build() {
      ContentFragmentArgs result = new ContentFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unused")
    public Builder setFeedId(@Nullable String feedId) {
      // Stores null as a real entry, which equals() treats as different from a key that was never
      // set.
      this.arguments.put("feedId", feedId);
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
    public Builder setStoryJson(@Nullable String storyJson) {
      this.arguments.put("storyJson", storyJson);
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

    @SuppressWarnings("unused")
    @Nullable
    public String getFeedId() {
      return (String) arguments.get("feedId");
    }

    @SuppressWarnings("unused")
    @Nullable
    public String getUrl() {
      return (String) arguments.get("url");
    }

    @SuppressWarnings("unused")
    @Nullable
    public String getStoryJson() {
      return (String) arguments.get("storyJson");
    }

    @SuppressWarnings("unused")
    @NonNull
    public String getSourceScreen() {
      return (String) arguments.get("sourceScreen");
    }
  }
}
