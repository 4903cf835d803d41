/*
 * Holds the navigation arguments of a web content screen in one string-keyed map and converts them
 * to and from a Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle read eight
 * keys. A missing or null targetUri or source is rejected with IllegalArgumentException. Absent
 * optional keys are filled with null, or with the integer 65793 for the colours. toBundle and
 * toSavedStateHandle write the map back out with the same defaults, and the typed getters, equals,
 * hashCode and toString all read that same map. The nested Builder collects values in its own map
 * and hands it to the private constructor, which copies it, when build is called.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class WebContentFragmentArgs implements NavArgs {
  /**
   * Every argument lives here under its own key name. Strings and boxed Integers share one raw
   * map, so each getter casts on read. A key present with a null value counts as present for
   * equals and for the to methods.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the two factory methods, which fill the empty map themselves.
   */
  private WebContentFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private WebContentFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later setter calls on the Builder that supplied the map do not change
    // this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static WebContentFragmentArgs fromBundle(@NonNull Bundle bundle) {
    WebContentFragmentArgs __result = new WebContentFragmentArgs();
    // The class loader is set on the bundle before any value is read from it.
    bundle.setClassLoader(WebContentFragmentArgs.class.getClassLoader());
    // targetUri is required: both an absent key and a null value throw, so no partly filled
    // instance is ever returned.
    if (bundle.containsKey("targetUri")) {
      String targetUri;
      targetUri = bundle.getString("targetUri");
      if (targetUri == null) {
        throw new IllegalArgumentException("Argument \"targetUri\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("targetUri", targetUri);
    } else {
      throw new IllegalArgumentException("Required argument \"targetUri\" is missing and does not have an android:defaultValue");
    }
    // title is optional; when absent, null is stored, so after this method the key is always in
    // the map.
    if (bundle.containsKey("title")) {
      String title;
      title = bundle.getString("title");
      __result.arguments.put("title", title);
    } else {
      __result.arguments.put("title", null);
    }
    if (bundle.containsKey("toolbarFont")) {
      String toolbarFont;
      toolbarFont = bundle.getString("toolbarFont");
      __result.arguments.put("toolbarFont", toolbarFont);
    } else {
      __result.arguments.put("toolbarFont", null);
    }
    // An absent colour gets 65793, the same fallback that toBundle and toSavedStateHandle use for
    // an absent key.
    if (bundle.containsKey("toolbarTintColour")) {
      int toolbarTintColour;
      toolbarTintColour = bundle.getInt("toolbarTintColour");
      __result.arguments.put("toolbarTintColour", toolbarTintColour);
    } else {
      __result.arguments.put("toolbarTintColour", 65793);
    }
    if (bundle.containsKey("toolbarBackgroundColour")) {
      int toolbarBackgroundColour;
      toolbarBackgroundColour = bundle.getInt("toolbarBackgroundColour");
      __result.arguments.put("toolbarBackgroundColour", toolbarBackgroundColour);
    } else {
      __result.arguments.put("toolbarBackgroundColour", 65793);
    }
    if (bundle.containsKey("backgroundColour")) {
      int backgroundColour;
      backgroundColour = bundle.getInt("backgroundColour");
      __result.arguments.put("backgroundColour", backgroundColour);
    } else {
      __result.arguments.put("backgroundColour", 65793);
    }
    if (bundle.containsKey("analyticsScreenName")) {
      String analyticsScreenName;
      analyticsScreenName = bundle.getString("analyticsScreenName");
      __result.arguments.put("analyticsScreenName", analyticsScreenName);
    } else {
      __result.arguments.put("analyticsScreenName", null);
    }
    // source is checked last, so a bundle without it fails only after every other key was read;
    // the half-filled result is dropped with the exception.
    if (bundle.containsKey("source")) {
      String source;
      source = bundle.getString("source");
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("source", source);
    } else {
      throw new IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue");
    }
    // On return all eight keys are present, which the three int getters depend on.
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static WebContentFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Follows the same rules and defaults as fromBundle, reading from the handle instead; there is
    // no class loader step here.
    WebContentFragmentArgs __result = new WebContentFragmentArgs();
    if (savedStateHandle.contains("targetUri")) {
      String targetUri;
      targetUri = savedStateHandle.get("targetUri");
      if (targetUri == null) {
        throw new IllegalArgumentException("Argument \"targetUri\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("targetUri", targetUri);
    } else {
      throw new IllegalArgumentException("Required argument \"targetUri\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("title")) {
      String title;
      title = savedStateHandle.get("title");
      __result.arguments.put("title", title);
    } else {
      __result.arguments.put("title", null);
    }
    if (savedStateHandle.contains("toolbarFont")) {
      String toolbarFont;
      toolbarFont = savedStateHandle.get("toolbarFont");
      __result.arguments.put("toolbarFont", toolbarFont);
    } else {
      __result.arguments.put("toolbarFont", null);
    }
    if (savedStateHandle.contains("toolbarTintColour")) {
      int toolbarTintColour;
      // The stored value is unboxed into an int, so a key that is present but holds null throws
      // NullPointerException here instead of taking the 65793 default.
      toolbarTintColour = savedStateHandle.get("toolbarTintColour");
      __result.arguments.put("toolbarTintColour", toolbarTintColour);
    } else {
      __result.arguments.put("toolbarTintColour", 65793);
    }
    if (savedStateHandle.contains("toolbarBackgroundColour")) {
      int toolbarBackgroundColour;
      toolbarBackgroundColour = savedStateHandle.get("toolbarBackgroundColour");
      __result.arguments.put("toolbarBackgroundColour", toolbarBackgroundColour);
    } else {
      __result.arguments.put("toolbarBackgroundColour", 65793);
    }
    if (savedStateHandle.contains("backgroundColour")) {
      int backgroundColour;
      backgroundColour = savedStateHandle.get("backgroundColour");
      __result.arguments.put("backgroundColour", backgroundColour);
    } else {
      __result.arguments.put("backgroundColour", 65793);
    }
    if (savedStateHandle.contains("analyticsScreenName")) {
      String analyticsScreenName;
      analyticsScreenName = savedStateHandle.get("analyticsScreenName");
      __result.arguments.put("analyticsScreenName", analyticsScreenName);
    } else {
      __result.arguments.put("analyticsScreenName", null);
    }
    if (savedStateHandle.contains("source")) {
      String source;
      source = savedStateHandle.get("source");
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("source", source);
    } else {
      throw new IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Returns whatever the map holds; the non-null result rests on the factories and the Builder,
   * which all refuse a null targetUri.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public String getTargetUri() {
    return (String) arguments.get("targetUri");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getTitle() {
    return (String) arguments.get("title");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getToolbarFont() {
    return (String) arguments.get("toolbarFont");
  }

  @SuppressWarnings("unchecked")
  public int getToolbarTintColour() {
    // Unboxes the stored Integer, so the key must be present with a non-null value. Instances from
    // fromBundle or fromSavedStateHandle always have it. An instance built from the two-argument
    // Builder has it only if the matching setter was called.
    return (int) arguments.get("toolbarTintColour");
  }

  @SuppressWarnings("unchecked")
  public int getToolbarBackgroundColour() {
    return (int) arguments.get("toolbarBackgroundColour");
  }

  @SuppressWarnings("unchecked")
  public int getBackgroundColour() {
    return (int) arguments.get("backgroundColour");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getAnalyticsScreenName() {
    return (String) arguments.get("analyticsScreenName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSource() {
    return (String) arguments.get("source");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes each key back, so fromBundle on the result yields the same values whenever targetUri
    // and source are in the map. Optional keys that are absent fall back to null or 65793.
    Bundle __result = new Bundle();
    // Required keys have no fallback: if absent they are left out, and a later fromBundle on this
    // bundle throws IllegalArgumentException.
    if (arguments.containsKey("targetUri")) {
      String targetUri = (String) arguments.get("targetUri");
      __result.putString("targetUri", targetUri);
    }
    if (arguments.containsKey("title")) {
      String title = (String) arguments.get("title");
      __result.putString("title", title);
    } else {
      __result.putString("title", null);
    }
    if (arguments.containsKey("toolbarFont")) {
      String toolbarFont = (String) arguments.get("toolbarFont");
      __result.putString("toolbarFont", toolbarFont);
    } else {
      __result.putString("toolbarFont", null);
    }
    if (arguments.containsKey("toolbarTintColour")) {
      int toolbarTintColour = (int) arguments.get("toolbarTintColour");
      __result.putInt("toolbarTintColour", toolbarTintColour);
    } else {
      __result.putInt("toolbarTintColour", 65793);
    }
    if (arguments.containsKey("toolbarBackgroundColour")) {
      int toolbarBackgroundColour = (int) arguments.get("toolbarBackgroundColour");
      __result.putInt("toolbarBackgroundColour", toolbarBackgroundColour);
    } else {
      __result.putInt("toolbarBackgroundColour", 65793);
    }
    if (arguments.containsKey("backgroundColour")) {
      int backgroundColour = (int) arguments.get("backgroundColour");
      __result.putInt("backgroundColour", backgroundColour);
    } else {
      __result.putInt("backgroundColour", 65793);
    }
    if (arguments.containsKey("analyticsScreenName")) {
      String analyticsScreenName = (String) arguments.get("analyticsScreenName");
      __result.putString("analyticsScreenName", analyticsScreenName);
    } else {
      __result.putString("analyticsScreenName", null);
    }
    if (arguments.containsKey("source")) {
      String source = (String) arguments.get("source");
      __result.putString("source", source);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle key by key, with the same defaults and the same skipping of absent required
    // keys, so fromSavedStateHandle can read the result.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("targetUri")) {
      String targetUri = (String) arguments.get("targetUri");
      __result.set("targetUri", targetUri);
    }
    if (arguments.containsKey("title")) {
      String title = (String) arguments.get("title");
      __result.set("title", title);
    } else {
      __result.set("title", null);
    }
    if (arguments.containsKey("toolbarFont")) {
      String toolbarFont = (String) arguments.get("toolbarFont");
      __result.set("toolbarFont", toolbarFont);
    } else {
      __result.set("toolbarFont", null);
    }
    if (arguments.containsKey("toolbarTintColour")) {
      int toolbarTintColour = (int) arguments.get("toolbarTintColour");
      __result.set("toolbarTintColour", toolbarTintColour);
    } else {
      __result.set("toolbarTintColour", 65793);
    }
    if (arguments.containsKey("toolbarBackgroundColour")) {
      int toolbarBackgroundColour = (int) arguments.get("toolbarBackgroundColour");
      __result.set("toolbarBackgroundColour", toolbarBackgroundColour);
    } else {
      __result.set("toolbarBackgroundColour", 65793);
    }
    if (arguments.containsKey("backgroundColour")) {
      int backgroundColour = (int) arguments.get("backgroundColour");
      __result.set("backgroundColour", backgroundColour);
    } else {
      __result.set("backgroundColour", 65793);
    }
    if (arguments.containsKey("analyticsScreenName")) {
      String analyticsScreenName = (String) arguments.get("analyticsScreenName");
      __result.set("analyticsScreenName", analyticsScreenName);
    } else {
      __result.set("analyticsScreenName", null);
    }
    if (arguments.containsKey("source")) {
      String source = (String) arguments.get("source");
      __result.set("source", source);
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
    WebContentFragmentArgs that = (WebContentFragmentArgs) object;
    // Each key is compared first for presence and then by value, so a key absent on one side and
    // present as null on the other makes the objects unequal.
    if (arguments.containsKey("targetUri") != that.arguments.containsKey("targetUri")) {
      return false;
    }
    if (getTargetUri() != null ? !getTargetUri().equals(that.getTargetUri()) : that.getTargetUri() != null) {
      return false;
    }
    if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
      return false;
    }
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    if (arguments.containsKey("toolbarFont") != that.arguments.containsKey("toolbarFont")) {
      return false;
    }
    if (getToolbarFont() != null ? !getToolbarFont().equals(that.getToolbarFont()) : that.getToolbarFont() != null) {
      return false;
    }
    if (arguments.containsKey("toolbarTintColour") != that.arguments.containsKey("toolbarTintColour")) {
      return false;
    }
    if (getToolbarTintColour() != that.getToolbarTintColour()) {
      return false;
    }
    if (arguments.containsKey("toolbarBackgroundColour") != that.arguments.containsKey("toolbarBackgroundColour")) {
      return false;
    }
    if (getToolbarBackgroundColour() != that.getToolbarBackgroundColour()) {
      return false;
    }
    if (arguments.containsKey("backgroundColour") != that.arguments.containsKey("backgroundColour")) {
      return false;
    }
    if (getBackgroundColour() != that.getBackgroundColour()) {
      return false;
    }
    if (arguments.containsKey("analyticsScreenName") != that.arguments.containsKey("analyticsScreenName")) {
      return false;
    }
    if (getAnalyticsScreenName() != null ? !getAnalyticsScreenName().equals(that.getAnalyticsScreenName()) : that.getAnalyticsScreenName() != null) {
      return false;
    }
    if (arguments.containsKey("source") != that.arguments.containsKey("source")) {
      return false;
    }
    if (getSource() != null ? !getSource().equals(that.getSource()) : that.getSource() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the eight values in key order with multiplier 31, counting a null String as 0. After
    // the first step result is 31 + targetUri.hashCode(); each later step multiplies by 31 and
    // adds the next value. Key presence is not hashed, so objects that equals accepts still share
    // a hash.
    int result = 1;
    result = 31 * result + (getTargetUri() != null ? getTargetUri().hashCode() : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + (getToolbarFont() != null ? getToolbarFont().hashCode() : 0);
    result = 31 * result + getToolbarTintColour();
    result = 31 * result + getToolbarBackgroundColour();
    result = 31 * result + getBackgroundColour();
    result = 31 * result + (getAnalyticsScreenName() != null ? getAnalyticsScreenName().hashCode() : 0);
    result = 31 * result + (getSource() != null ? getSource().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Calls every getter, so like the int getters it needs the three colour keys to be present.
    return "WebContentFragmentArgs{"
        + "targetUri=" + getTargetUri()
        + ", title=" + getTitle()
        + ", toolbarFont=" + getToolbarFont()
        + ", toolbarTintColour=" + getToolbarTintColour()
        + ", toolbarBackgroundColour=" + getToolbarBackgroundColour()
        + ", backgroundColour=" + getBackgroundColour()
        + ", analyticsScreenName=" + getAnalyticsScreenName()
        + ", source=" + getSource()
        + "}";
  }

  /**
   * Starts either from an existing instance or from the two required values, lets callers set each
   * argument, and turns the collected map into a new instance on build.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(WebContentFragmentArgs original) {
      // Copies the original's entries into this builder's own map, so setters called here leave
      // the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Only targetUri and source are stored; the six optional keys stay absent until set. An
     * instance built this way receives the null and 65793 defaults only when passed through
     * toBundle or toSavedStateHandle.
     */
    public Builder(@NonNull String targetUri, @NonNull String source) {
      if (targetUri == null) {
        throw new IllegalArgumentException("Argument \"targetUri\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("targetUri", targetUri);
      // targetUri is already stored when a null source throws, but the constructor never
      // completes, so no caller sees that builder.
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("source", source);
    }

    @NonNull
    public WebContentFragmentArgs build() {
      // The private constructor copies the map, so this builder can keep changing and be built
      // again without altering earlier results.
      WebContentFragmentArgs result = new WebContentFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setTargetUri(@NonNull String targetUri) {
      // Keeps the same non-null rule for targetUri that the factories and the constructor enforce.
      if (targetUri == null) {
        throw new IllegalArgumentException("Argument \"targetUri\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("targetUri", targetUri);
      return this;
    }

    @NonNull
    public Builder setTitle(@Nullable String title) {
      // Null is stored as a present key, which equals treats differently from an absent key.
      this.arguments.put("title", title);
      return this;
    }

    @NonNull
    public Builder setToolbarFont(@Nullable String toolbarFont) {
      this.arguments.put("toolbarFont", toolbarFont);
      return this;
    }

    @NonNull
    public Builder setToolbarTintColour(int toolbarTintColour) {
      // Stored boxed as an Integer; any int is accepted, with no range check.
      this.arguments.put("toolbarTintColour", toolbarTintColour);
      return this;
    }

    @NonNull
    public Builder setToolbarBackgroundColour(int toolbarBackgroundColour) {
      this.arguments.put("toolbarBackgroundColour", toolbarBackgroundColour);
      return this;
    }

    @NonNull
    public Builder setBackgroundColour(int backgroundColour) {
      this.arguments.put("backgroundColour", backgroundColour);
      return this;
    }

    @NonNull
    public Builder setAnalyticsScreenName(@Nullable String analyticsScreenName) {
      this.arguments.put("analyticsScreenName", analyticsScreenName);
      return this;
    }

    @NonNull
    public Builder setSource(@NonNull String source) {
      if (source == null) {
        throw new IllegalArgumentException("Argument \"source\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("source", source);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTargetUri() {
      return (String) arguments.get("targetUri");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getToolbarFont() {
      return (String) arguments.get("toolbarFont");
    }

    @SuppressWarnings("unchecked")
    public int getToolbarTintColour() {
      // Throws NullPointerException on unboxing if the builder was started from the two required
      // values and this colour was never set.
      return (int) arguments.get("toolbarTintColour");
    }

    @SuppressWarnings("unchecked")
    public int getToolbarBackgroundColour() {
      return (int) arguments.get("toolbarBackgroundColour");
    }

    @SuppressWarnings("unchecked")
    public int getBackgroundColour() {
      return (int) arguments.get("backgroundColour");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getAnalyticsScreenName() {
      return (String) arguments.get("analyticsScreenName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSource() {
      return (String) arguments.get("source");
    }
  }
}
