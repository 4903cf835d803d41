/*
 * Holds the eight navigation arguments of a timeline-group screen in one untyped map, keyed by the
 * names used in a Bundle or SavedStateHandle. fromBundle and fromSavedStateHandle read those keys
 * and give every absent one a default, so their instances always hold all eight entries. toBundle
 * and toSavedStateHandle write the entries back out with the same defaults. The nested Builder
 * sets entries one at a time or starts from an existing instance. equals, hashCode and toString
 * all read through the typed getters, and "group" is the only string entry that rejects null.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TimelineGroupFragmentArgs implements NavArgs {
  /**
   * Values are stored boxed under their key names and the getters cast them back, so each key must
   * hold the type its getter expects: String for the six text keys and Boolean for the two flags.
   */
  private final HashMap arguments = new HashMap();

  private TimelineGroupFragmentArgs() {
  }

  /**
   * Copies the entries instead of keeping the caller's map, so later Builder changes do not reach
   * an instance that was already built.
   */
  private TimelineGroupFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static TimelineGroupFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TimelineGroupFragmentArgs __result = new TimelineGroupFragmentArgs();
    // Gives the bundle this class's loader, so any values it still has to unparcel are resolved
    // against the app's classes.
    bundle.setClassLoader(TimelineGroupFragmentArgs.class.getClassLoader());
    // A present key with a null value throws, while a missing key falls back to the empty string,
    // so "group" is never null on this path.
    if (bundle.containsKey("group")) {
      String group;
      group = bundle.getString("group");
      if (group == null) {
        throw new IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("group", group);
    } else {
      __result.arguments.put("group", "");
    }
    // The nullable strings keep whatever the bundle holds, null included. A missing key is stored
    // as an explicit null, so the entry still counts as present for equals and toBundle.
    if (bundle.containsKey("selected_feed_id")) {
      String selectedFeedId;
      selectedFeedId = bundle.getString("selected_feed_id");
      __result.arguments.put("selected_feed_id", selectedFeedId);
    } else {
      __result.arguments.put("selected_feed_id", null);
    }
    if (bundle.containsKey("selected_story_id")) {
      String selectedStoryId;
      selectedStoryId = bundle.getString("selected_story_id");
      __result.arguments.put("selected_story_id", selectedStoryId);
    } else {
      __result.arguments.put("selected_story_id", null);
    }
    if (bundle.containsKey("analytics_screen_group")) {
      String analyticsScreenGroup;
      analyticsScreenGroup = bundle.getString("analytics_screen_group");
      __result.arguments.put("analytics_screen_group", analyticsScreenGroup);
    } else {
      __result.arguments.put("analytics_screen_group", null);
    }
    if (bundle.containsKey("analytics_tab_group")) {
      String analyticsTabGroup;
      analyticsTabGroup = bundle.getString("analytics_tab_group");
      __result.arguments.put("analytics_tab_group", analyticsTabGroup);
    } else {
      __result.arguments.put("analytics_tab_group", null);
    }
    if (bundle.containsKey("analytics_filter_group")) {
      String analyticsFilterGroup;
      analyticsFilterGroup = bundle.getString("analytics_filter_group");
      __result.arguments.put("analytics_filter_group", analyticsFilterGroup);
    } else {
      __result.arguments.put("analytics_filter_group", null);
    }
    // getBoolean returns false when the stored value is not a boolean, which matches the default
    // used when the key is missing.
    if (bundle.containsKey("retain_carousel_state")) {
      boolean retainCarouselState;
      retainCarouselState = bundle.getBoolean("retain_carousel_state");
      __result.arguments.put("retain_carousel_state", retainCarouselState);
    } else {
      __result.arguments.put("retain_carousel_state", false);
    }
    // Follows the same rule as the carousel flag: a bundle holding only "group"="news" gives
    // isRoot false and retainCarouselState false.
    if (bundle.containsKey("is_root")) {
      boolean isRoot;
      isRoot = bundle.getBoolean("is_root");
      __result.arguments.put("is_root", isRoot);
    } else {
      __result.arguments.put("is_root", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static TimelineGroupFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Mirrors fromBundle key by key, but SavedStateHandle.get returns the stored object directly,
    // without Bundle's typed lookups.
    TimelineGroupFragmentArgs __result = new TimelineGroupFragmentArgs();
    // As in fromBundle, a stored null for "group" throws IllegalArgumentException and a missing
    // key becomes "".
    if (savedStateHandle.contains("group")) {
      String group;
      group = savedStateHandle.get("group");
      if (group == null) {
        throw new IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("group", group);
    } else {
      __result.arguments.put("group", "");
    }
    if (savedStateHandle.contains("selected_feed_id")) {
      String selectedFeedId;
      selectedFeedId = savedStateHandle.get("selected_feed_id");
      __result.arguments.put("selected_feed_id", selectedFeedId);
    } else {
      __result.arguments.put("selected_feed_id", null);
    }
    if (savedStateHandle.contains("selected_story_id")) {
      String selectedStoryId;
      selectedStoryId = savedStateHandle.get("selected_story_id");
      __result.arguments.put("selected_story_id", selectedStoryId);
    } else {
      __result.arguments.put("selected_story_id", null);
    }
    if (savedStateHandle.contains("analytics_screen_group")) {
      String analyticsScreenGroup;
      analyticsScreenGroup = savedStateHandle.get("analytics_screen_group");
      __result.arguments.put("analytics_screen_group", analyticsScreenGroup);
    } else {
      __result.arguments.put("analytics_screen_group", null);
    }
    if (savedStateHandle.contains("analytics_tab_group")) {
      String analyticsTabGroup;
      analyticsTabGroup = savedStateHandle.get("analytics_tab_group");
      __result.arguments.put("analytics_tab_group", analyticsTabGroup);
    } else {
      __result.arguments.put("analytics_tab_group", null);
    }
    if (savedStateHandle.contains("analytics_filter_group")) {
      String analyticsFilterGroup;
      analyticsFilterGroup = savedStateHandle.get("analytics_filter_group");
      __result.arguments.put("analytics_filter_group", analyticsFilterGroup);
    } else {
      __result.arguments.put("analytics_filter_group", null);
    }
    if (savedStateHandle.contains("retain_carousel_state")) {
      boolean retainCarouselState;
      // The stored object is unboxed into a primitive here, so this entry must hold a Boolean.
      retainCarouselState = savedStateHandle.get("retain_carousel_state");
      __result.arguments.put("retain_carousel_state", retainCarouselState);
    } else {
      __result.arguments.put("retain_carousel_state", false);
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

  @SuppressWarnings("unchecked")
  @NonNull
  public String getGroup() {
    // Reads straight from the map with no default of its own. Only the from* factories and
    // setGroup put a non-null value here.
    return (String) arguments.get("group");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getSelectedFeedId() {
    return (String) arguments.get("selected_feed_id");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getSelectedStoryId() {
    return (String) arguments.get("selected_story_id");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getAnalyticsScreenGroup() {
    return (String) arguments.get("analytics_screen_group");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getAnalyticsTabGroup() {
    return (String) arguments.get("analytics_tab_group");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getAnalyticsFilterGroup() {
    return (String) arguments.get("analytics_filter_group");
  }

  @SuppressWarnings("unchecked")
  public boolean getRetainCarouselState() {
    // Unboxes the stored Boolean. Both factories store one in every branch, so their instances
    // always have this entry.
    return (boolean) arguments.get("retain_carousel_state");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsRoot() {
    return (boolean) arguments.get("is_root");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Builds a fresh Bundle on each call. Every key is written even when the map lacks it, using
    // the defaults fromBundle applies: "" for group, null for the other strings and false for the
    // flags.
    Bundle __result = new Bundle();
    if (arguments.containsKey("group")) {
      String group = (String) arguments.get("group");
      __result.putString("group", group);
    } else {
      __result.putString("group", "");
    }
    // putString with a null value still creates the key. fromBundle then takes the containsKey
    // branch and reads back null, which is the same result as its default branch.
    if (arguments.containsKey("selected_feed_id")) {
      String selectedFeedId = (String) arguments.get("selected_feed_id");
      __result.putString("selected_feed_id", selectedFeedId);
    } else {
      __result.putString("selected_feed_id", null);
    }
    if (arguments.containsKey("selected_story_id")) {
      String selectedStoryId = (String) arguments.get("selected_story_id");
      __result.putString("selected_story_id", selectedStoryId);
    } else {
      __result.putString("selected_story_id", null);
    }
    if (arguments.containsKey("analytics_screen_group")) {
      String analyticsScreenGroup = (String) arguments.get("analytics_screen_group");
      __result.putString("analytics_screen_group", analyticsScreenGroup);
    } else {
      __result.putString("analytics_screen_group", null);
    }
    if (arguments.containsKey("analytics_tab_group")) {
      String analyticsTabGroup = (String) arguments.get("analytics_tab_group");
      __result.putString("analytics_tab_group", analyticsTabGroup);
    } else {
      __result.putString("analytics_tab_group", null);
    }
    if (arguments.containsKey("analytics_filter_group")) {
      String analyticsFilterGroup = (String) arguments.get("analytics_filter_group");
      __result.putString("analytics_filter_group", analyticsFilterGroup);
    } else {
      __result.putString("analytics_filter_group", null);
    }
    if (arguments.containsKey("retain_carousel_state")) {
      boolean retainCarouselState = (boolean) arguments.get("retain_carousel_state");
      __result.putBoolean("retain_carousel_state", retainCarouselState);
    } else {
      __result.putBoolean("retain_carousel_state", false);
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
    // Writes the same keys and defaults as toBundle into a new SavedStateHandle, so
    // fromSavedStateHandle reads back the same values.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("group")) {
      String group = (String) arguments.get("group");
      __result.set("group", group);
    } else {
      __result.set("group", "");
    }
    if (arguments.containsKey("selected_feed_id")) {
      String selectedFeedId = (String) arguments.get("selected_feed_id");
      __result.set("selected_feed_id", selectedFeedId);
    } else {
      __result.set("selected_feed_id", null);
    }
    if (arguments.containsKey("selected_story_id")) {
      String selectedStoryId = (String) arguments.get("selected_story_id");
      __result.set("selected_story_id", selectedStoryId);
    } else {
      __result.set("selected_story_id", null);
    }
    if (arguments.containsKey("analytics_screen_group")) {
      String analyticsScreenGroup = (String) arguments.get("analytics_screen_group");
      __result.set("analytics_screen_group", analyticsScreenGroup);
    } else {
      __result.set("analytics_screen_group", null);
    }
    if (arguments.containsKey("analytics_tab_group")) {
      String analyticsTabGroup = (String) arguments.get("analytics_tab_group");
      __result.set("analytics_tab_group", analyticsTabGroup);
    } else {
      __result.set("analytics_tab_group", null);
    }
    if (arguments.containsKey("analytics_filter_group")) {
      String analyticsFilterGroup = (String) arguments.get("analytics_filter_group");
      __result.set("analytics_filter_group", analyticsFilterGroup);
    } else {
      __result.set("analytics_filter_group", null);
    }
    if (arguments.containsKey("retain_carousel_state")) {
      boolean retainCarouselState = (boolean) arguments.get("retain_carousel_state");
      // Stores a boxed Boolean, which fromSavedStateHandle later unboxes.
      __result.set("retain_carousel_state", retainCarouselState);
    } else {
      __result.set("retain_carousel_state", false);
    }
    if (arguments.containsKey("is_root")) {
      boolean isRoot = (boolean) arguments.get("is_root");
      __result.set("is_root", isRoot);
    } else {
      __result.set("is_root", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    // Checks key presence before each value, so two instances whose getters agree can still
    // differ. For example, a Builder instance with only setGroup("news") is not equal to
    // fromBundle of a bundle holding only group "news", because the second stores selected_feed_id
    // as null while the first lacks that key.
    if (this == object) {
        return true;
    }
    // Uses getClass rather than instanceof, so only objects of exactly this class can be equal.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    TimelineGroupFragmentArgs that = (TimelineGroupFragmentArgs) object;
    if (arguments.containsKey("group") != that.arguments.containsKey("group")) {
      return false;
    }
    // Compares the strings with null taken into account: two nulls match, while a null and a
    // non-null do not.
    if (getGroup() != null ? !getGroup().equals(that.getGroup()) : that.getGroup() != null) {
      return false;
    }
    if (arguments.containsKey("selected_feed_id") != that.arguments.containsKey("selected_feed_id")) {
      return false;
    }
    if (getSelectedFeedId() != null ? !getSelectedFeedId().equals(that.getSelectedFeedId()) : that.getSelectedFeedId() != null) {
      return false;
    }
    if (arguments.containsKey("selected_story_id") != that.arguments.containsKey("selected_story_id")) {
      return false;
    }
    if (getSelectedStoryId() != null ? !getSelectedStoryId().equals(that.getSelectedStoryId()) : that.getSelectedStoryId() != null) {
      return false;
    }
    if (arguments.containsKey("analytics_screen_group") != that.arguments.containsKey("analytics_screen_group")) {
      return false;
    }
    if (getAnalyticsScreenGroup() != null ? !getAnalyticsScreenGroup().equals(that.getAnalyticsScreenGroup()) : that.getAnalyticsScreenGroup() != null) {
      return false;
    }
    if (arguments.containsKey("analytics_tab_group") != that.arguments.containsKey("analytics_tab_group")) {
      return false;
    }
    if (getAnalyticsTabGroup() != null ? !getAnalyticsTabGroup().equals(that.getAnalyticsTabGroup()) : that.getAnalyticsTabGroup() != null) {
      return false;
    }
    if (arguments.containsKey("analytics_filter_group") != that.arguments.containsKey("analytics_filter_group")) {
      return false;
    }
    if (getAnalyticsFilterGroup() != null ? !getAnalyticsFilterGroup().equals(that.getAnalyticsFilterGroup()) : that.getAnalyticsFilterGroup() != null) {
      return false;
    }
    if (arguments.containsKey("retain_carousel_state") != that.arguments.containsKey("retain_carousel_state")) {
      return false;
    }
    // The flags are primitives, so a plain != comparison is enough.
    if (getRetainCarouselState() != that.getRetainCarouselState()) {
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
    // Combines the same eight values as equals with multiplier 31, in the same order. A null
    // string adds 0 and each flag adds 1 or 0. With every string null and both flags false, the
    // result is 31 to the eighth power, wrapped to int. Key presence is not hashed, which keeps
    // equal objects with equal hashes.
    int result = 1;
    result = 31 * result + (getGroup() != null ? getGroup().hashCode() : 0);
    result = 31 * result + (getSelectedFeedId() != null ? getSelectedFeedId().hashCode() : 0);
    result = 31 * result + (getSelectedStoryId() != null ? getSelectedStoryId().hashCode() : 0);
    result = 31 * result + (getAnalyticsScreenGroup() != null ? getAnalyticsScreenGroup().hashCode() : 0);
    result = 31 * result + (getAnalyticsTabGroup() != null ? getAnalyticsTabGroup().hashCode() : 0);
    result = 31 * result + (getAnalyticsFilterGroup() != null ? getAnalyticsFilterGroup().hashCode() : 0);
    result = 31 * result + (getRetainCarouselState() ? 1 : 0);
    result = 31 * result + (getIsRoot() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints each getter value in turn, so strings that were never set appear as "null".
    return "TimelineGroupFragmentArgs{"
        + "group=" + getGroup()
        + ", selectedFeedId=" + getSelectedFeedId()
        + ", selectedStoryId=" + getSelectedStoryId()
        + ", analyticsScreenGroup=" + getAnalyticsScreenGroup()
        + ", analyticsTabGroup=" + getAnalyticsTabGroup()
        + ", analyticsFilterGroup=" + getAnalyticsFilterGroup()
        + ", retainCarouselState=" + getRetainCarouselState()
        + ", isRoot=" + getIsRoot()
        + "}";
  }

  /**
   * Collects entries in its own map, and any key never set or copied in stays absent. build copies
   * that map, so the builder can keep being changed and reused after building.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    /**
     * Starts from every entry of an existing instance, so setters change only the keys they name.
     * For example, new Builder(args).setIsRoot(true).build() keeps the other seven values of args.
     */
    public Builder(@NonNull TimelineGroupFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public TimelineGroupFragmentArgs build() {
      TimelineGroupFragmentArgs result = new TimelineGroupFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setGroup(@NonNull String group) {
      // Checks for null at run time as well, because the annotation alone does not stop Java
      // callers from passing null.
      if (group == null) {
        throw new IllegalArgumentException("Argument \"group\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("group", group);
      return this;
    }

    @NonNull
    public Builder setSelectedFeedId(@Nullable String selectedFeedId) {
      // Accepts null and stores it as a present key, which equals treats differently from never
      // calling this setter.
      this.arguments.put("selected_feed_id", selectedFeedId);
      return this;
    }

    @NonNull
    public Builder setSelectedStoryId(@Nullable String selectedStoryId) {
      this.arguments.put("selected_story_id", selectedStoryId);
      return this;
    }

    @NonNull
    public Builder setAnalyticsScreenGroup(@Nullable String analyticsScreenGroup) {
      this.arguments.put("analytics_screen_group", analyticsScreenGroup);
      return this;
    }

    @NonNull
    public Builder setAnalyticsTabGroup(@Nullable String analyticsTabGroup) {
      this.arguments.put("analytics_tab_group", analyticsTabGroup);
      return this;
    }

    @NonNull
    public Builder setAnalyticsFilterGroup(@Nullable String analyticsFilterGroup) {
      this.arguments.put("analytics_filter_group", analyticsFilterGroup);
      return this;
    }

    @NonNull
    public Builder setRetainCarouselState(boolean retainCarouselState) {
      this.arguments.put("retain_carousel_state", retainCarouselState);
      return this;
    }

    @NonNull
    public Builder setIsRoot(boolean isRoot) {
      this.arguments.put("is_root", isRoot);
      return this;
    }

    /**
     * The builder's getters read the builder's own map, so a string never set or copied in comes
     * back as null.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getGroup() {
      return (String) arguments.get("group");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getSelectedFeedId() {
      return (String) arguments.get("selected_feed_id");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getSelectedStoryId() {
      return (String) arguments.get("selected_story_id");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getAnalyticsScreenGroup() {
      return (String) arguments.get("analytics_screen_group");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getAnalyticsTabGroup() {
      return (String) arguments.get("analytics_tab_group");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getAnalyticsFilterGroup() {
      return (String) arguments.get("analytics_filter_group");
    }

    @SuppressWarnings("unchecked")
    public boolean getRetainCarouselState() {
      return (boolean) arguments.get("retain_carousel_state");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsRoot() {
      return (boolean) arguments.get("is_root");
    }
  }
}
