/*
 * Holds the seven arguments of the feed timeline destination in one untyped map keyed by their
 * navigation names, and converts them to and from a Bundle or a SavedStateHandle. The two factory
 * methods fill every key, substituting null, an empty string or false for an absent one, while the
 * Builder fills only the keys whose setters are called or that it copies from an existing
 * instance. Getters cast straight out of the map, and toBundle and toSavedStateHandle write the
 * same defaults for any key the map lacks, so reading their output back yields the same value for
 * every key the map held. The two analytics group strings, analytics_screen_group and
 * analytics_filter_group, reject null on every path that stores them, whereas the other four
 * strings accept it.
 */
package com.altero.pugpigbolt.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FeedTimelineFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; a key present with a null value is distinct from an
   * absent key, and equals() checks for that difference.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the two factory methods, which then fill every one of the seven keys themselves.
   */
  private FeedTimelineFragmentArgs() {
  }

  /**
   * Copies the builder's map, so later setter calls on that Builder leave this instance unchanged.
   */
  private FeedTimelineFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Reads each key independently; getString returns null for a key present with a non-string
   * value, so a mistyped analytics group key throws the IllegalArgumentException below, while
   * getBoolean gives false for a mistyped flag.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static FeedTimelineFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FeedTimelineFragmentArgs __result = new FeedTimelineFragmentArgs();
    // Sets the loader before the first read, since reading is what unparcels the bundle's
    // contents.
    bundle.setClassLoader(FeedTimelineFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("feed_id")) {
      String feedId;
      feedId = bundle.getString("feed_id");
      __result.arguments.put("feed_id", feedId);
    } else {
      // An absent optional string is stored as null rather than left out, so after this method the
      // key is present in the map.
      __result.arguments.put("feed_id", null);
    }
    if (bundle.containsKey("dynamic_feed")) {
      String dynamicFeed;
      dynamicFeed = bundle.getString("dynamic_feed");
      __result.arguments.put("dynamic_feed", dynamicFeed);
    } else {
      __result.arguments.put("dynamic_feed", null);
    }
    if (bundle.containsKey("story_anchor_id")) {
      String storyAnchorId;
      storyAnchorId = bundle.getString("story_anchor_id");
      __result.arguments.put("story_anchor_id", storyAnchorId);
    } else {
      __result.arguments.put("story_anchor_id", null);
    }
    if (bundle.containsKey("analytics_screen_group")) {
      String analyticsScreenGroup;
      analyticsScreenGroup = bundle.getString("analytics_screen_group");
      // Present but null is rejected, while absent falls back to an empty string; both analytics
      // group keys follow this rule.
      if (analyticsScreenGroup == null) {
        throw new IllegalArgumentException("Argument \"analytics_screen_group\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("analytics_screen_group", analyticsScreenGroup);
    } else {
      __result.arguments.put("analytics_screen_group", "");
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
      if (analyticsFilterGroup == null) {
        throw new IllegalArgumentException("Argument \"analytics_filter_group\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("analytics_filter_group", analyticsFilterGroup);
    } else {
      __result.arguments.put("analytics_filter_group", "");
    }
    if (bundle.containsKey("retain_carousel_state")) {
      boolean retainCarouselState;
      retainCarouselState = bundle.getBoolean("retain_carousel_state");
      __result.arguments.put("retain_carousel_state", retainCarouselState);
    } else {
      __result.arguments.put("retain_carousel_state", false);
    }
    return __result;
  }

  /**
   * Mirrors fromBundle with the same defaults and null checks, but reads through contains and get,
   * whose untyped result is assigned directly to each local.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static FeedTimelineFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FeedTimelineFragmentArgs __result = new FeedTimelineFragmentArgs();
    if (savedStateHandle.contains("feed_id")) {
      String feedId;
      feedId = savedStateHandle.get("feed_id");
      __result.arguments.put("feed_id", feedId);
    } else {
      __result.arguments.put("feed_id", null);
    }
    if (savedStateHandle.contains("dynamic_feed")) {
      String dynamicFeed;
      dynamicFeed = savedStateHandle.get("dynamic_feed");
      __result.arguments.put("dynamic_feed", dynamicFeed);
    } else {
      __result.arguments.put("dynamic_feed", null);
    }
    if (savedStateHandle.contains("story_anchor_id")) {
      String storyAnchorId;
      storyAnchorId = savedStateHandle.get("story_anchor_id");
      __result.arguments.put("story_anchor_id", storyAnchorId);
    } else {
      __result.arguments.put("story_anchor_id", null);
    }
    if (savedStateHandle.contains("analytics_screen_group")) {
      String analyticsScreenGroup;
      analyticsScreenGroup = savedStateHandle.get("analytics_screen_group");
      if (analyticsScreenGroup == null) {
        throw new IllegalArgumentException("Argument \"analytics_screen_group\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("analytics_screen_group", analyticsScreenGroup);
    } else {
      __result.arguments.put("analytics_screen_group", "");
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
      if (analyticsFilterGroup == null) {
        throw new IllegalArgumentException("Argument \"analytics_filter_group\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("analytics_filter_group", analyticsFilterGroup);
    } else {
      __result.arguments.put("analytics_filter_group", "");
    }
    if (savedStateHandle.contains("retain_carousel_state")) {
      boolean retainCarouselState;
      // The value is unboxed into a primitive here, so the stored value must be a non-null
      // Boolean; any other type fails with a ClassCastException.
      retainCarouselState = savedStateHandle.get("retain_carousel_state");
      __result.arguments.put("retain_carousel_state", retainCarouselState);
    } else {
      __result.arguments.put("retain_carousel_state", false);
    }
    return __result;
  }

  /**
   * Getters return whatever the map holds; on an instance built from a Builder without the
   * matching setter call the key is absent and a string getter returns null.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public String getFeedId() {
    return (String) arguments.get("feed_id");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getDynamicFeed() {
    return (String) arguments.get("dynamic_feed");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getStoryAnchorId() {
    return (String) arguments.get("story_anchor_id");
  }

  /**
   * Non-null for any instance whose map holds this key, since every path that stores it rejects
   * null.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public String getAnalyticsScreenGroup() {
    return (String) arguments.get("analytics_screen_group");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getAnalyticsTabGroup() {
    return (String) arguments.get("analytics_tab_group");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getAnalyticsFilterGroup() {
    return (String) arguments.get("analytics_filter_group");
  }

  /**
   * Unboxes the stored Boolean, so the key must be present with a non-null value before this is
   * called.
   */
  @SuppressWarnings("unchecked")
  public boolean getRetainCarouselState() {
    return (boolean) arguments.get("retain_carousel_state");
  }

  /**
   * Writes all seven keys whether or not the map has them, using the same null, empty string or
   * false defaults that fromBundle applies, so fromBundle on the result never takes its
   * missing-key branches.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("feed_id")) {
      String feedId = (String) arguments.get("feed_id");
      __result.putString("feed_id", feedId);
    } else {
      __result.putString("feed_id", null);
    }
    if (arguments.containsKey("dynamic_feed")) {
      String dynamicFeed = (String) arguments.get("dynamic_feed");
      __result.putString("dynamic_feed", dynamicFeed);
    } else {
      __result.putString("dynamic_feed", null);
    }
    if (arguments.containsKey("story_anchor_id")) {
      String storyAnchorId = (String) arguments.get("story_anchor_id");
      __result.putString("story_anchor_id", storyAnchorId);
    } else {
      __result.putString("story_anchor_id", null);
    }
    if (arguments.containsKey("analytics_screen_group")) {
      String analyticsScreenGroup = (String) arguments.get("analytics_screen_group");
      __result.putString("analytics_screen_group", analyticsScreenGroup);
    } else {
      __result.putString("analytics_screen_group", "");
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
      __result.putString("analytics_filter_group", "");
    }
    if (arguments.containsKey("retain_carousel_state")) {
      boolean retainCarouselState = (boolean) arguments.get("retain_carousel_state");
      __result.putBoolean("retain_carousel_state", retainCarouselState);
    } else {
      __result.putBoolean("retain_carousel_state", false);
    }
    return __result;
  }

  /**
   * Same key-by-key conversion as toBundle, but into a new SavedStateHandle that
   * fromSavedStateHandle reads back with matching defaults.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("feed_id")) {
      String feedId = (String) arguments.get("feed_id");
      __result.set("feed_id", feedId);
    } else {
      __result.set("feed_id", null);
    }
    if (arguments.containsKey("dynamic_feed")) {
      String dynamicFeed = (String) arguments.get("dynamic_feed");
      __result.set("dynamic_feed", dynamicFeed);
    } else {
      __result.set("dynamic_feed", null);
    }
    if (arguments.containsKey("story_anchor_id")) {
      String storyAnchorId = (String) arguments.get("story_anchor_id");
      __result.set("story_anchor_id", storyAnchorId);
    } else {
      __result.set("story_anchor_id", null);
    }
    if (arguments.containsKey("analytics_screen_group")) {
      String analyticsScreenGroup = (String) arguments.get("analytics_screen_group");
      __result.set("analytics_screen_group", analyticsScreenGroup);
    } else {
      __result.set("analytics_screen_group", "");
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
      __result.set("analytics_filter_group", "");
    }
    if (arguments.containsKey("retain_carousel_state")) {
      boolean retainCarouselState = (boolean) arguments.get("retain_carousel_state");
      __result.set("retain_carousel_state", retainCarouselState);
    } else {
      __result.set("retain_carousel_state", false);
    }
    return __result;
  }

  /**
   * Two instances are equal only if, for each key, both maps either hold it or lack it, and the
   * values the getters return match.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FeedTimelineFragmentArgs that = (FeedTimelineFragmentArgs) object;
    // Presence is compared before value, so an instance lacking feed_id differs from one holding
    // feed_id as null even though both getters return null.
    if (arguments.containsKey("feed_id") != that.arguments.containsKey("feed_id")) {
      return false;
    }
    if (getFeedId() != null ? !getFeedId().equals(that.getFeedId()) : that.getFeedId() != null) {
      return false;
    }
    if (arguments.containsKey("dynamic_feed") != that.arguments.containsKey("dynamic_feed")) {
      return false;
    }
    if (getDynamicFeed() != null ? !getDynamicFeed().equals(that.getDynamicFeed()) : that.getDynamicFeed() != null) {
      return false;
    }
    if (arguments.containsKey("story_anchor_id") != that.arguments.containsKey("story_anchor_id")) {
      return false;
    }
    if (getStoryAnchorId() != null ? !getStoryAnchorId().equals(that.getStoryAnchorId()) : that.getStoryAnchorId() != null) {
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
    if (getRetainCarouselState() != that.getRetainCarouselState()) {
      return false;
    }
    return true;
  }

  /**
   * Folds the seven getter values with the multiply-by-31 scheme, counting null as 0 and letting
   * int overflow wrap. Key presence is ignored, which only lets more instances share a hash, so
   * equal instances still hash alike.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getFeedId() != null ? getFeedId().hashCode() : 0);
    result = 31 * result + (getDynamicFeed() != null ? getDynamicFeed().hashCode() : 0);
    result = 31 * result + (getStoryAnchorId() != null ? getStoryAnchorId().hashCode() : 0);
    result = 31 * result + (getAnalyticsScreenGroup() != null ? getAnalyticsScreenGroup().hashCode() : 0);
    result = 31 * result + (getAnalyticsTabGroup() != null ? getAnalyticsTabGroup().hashCode() : 0);
    result = 31 * result + (getAnalyticsFilterGroup() != null ? getAnalyticsFilterGroup().hashCode() : 0);
    // The flag adds 1 or 0 in the last step, so two instances that differ only in it hash exactly
    // 1 apart.
    result = 31 * result + (getRetainCarouselState() ? 1 : 0);
    return result;
  }

  /**
   * Absent and null strings both print as the text null.
   */
  @Override
  public String toString() {
    return "FeedTimelineFragmentArgs{"
        + "feedId=" + getFeedId()
        + ", dynamicFeed=" + getDynamicFeed()
        + ", storyAnchorId=" + getStoryAnchorId()
        + ", analyticsScreenGroup=" + getAnalyticsScreenGroup()
        + ", analyticsTabGroup=" + getAnalyticsTabGroup()
        + ", analyticsFilterGroup=" + getAnalyticsFilterGroup()
        + ", retainCarouselState=" + getRetainCarouselState()
        + "}";
  }

  /**
   * Collects argument values in its own map and hands them to the private constructor on build().
   * The map starts empty, so only keys passed to setters, or copied from an existing instance, are
   * present.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FeedTimelineFragmentArgs original) {
      // Copies the map entries, so setters on this Builder leave the original instance unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public FeedTimelineFragmentArgs build() {
      // The constructor copies the map, so one Builder can build several instances and keep
      // changing between builds.
      FeedTimelineFragmentArgs result = new FeedTimelineFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setFeedId(@Nullable String feedId) {
      this.arguments.put("feed_id", feedId);
      return this;
    }

    @NonNull
    public Builder setDynamicFeed(@Nullable String dynamicFeed) {
      this.arguments.put("dynamic_feed", dynamicFeed);
      return this;
    }

    @NonNull
    public Builder setStoryAnchorId(@Nullable String storyAnchorId) {
      this.arguments.put("story_anchor_id", storyAnchorId);
      return this;
    }

    @NonNull
    public Builder setAnalyticsScreenGroup(@NonNull String analyticsScreenGroup) {
      // The @NonNull annotation is not checked at run time, so this explicit test is what rejects
      // null; setAnalyticsFilterGroup does the same.
      if (analyticsScreenGroup == null) {
        throw new IllegalArgumentException("Argument \"analytics_screen_group\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("analytics_screen_group", analyticsScreenGroup);
      return this;
    }

    @NonNull
    public Builder setAnalyticsTabGroup(@Nullable String analyticsTabGroup) {
      this.arguments.put("analytics_tab_group", analyticsTabGroup);
      return this;
    }

    @NonNull
    public Builder setAnalyticsFilterGroup(@NonNull String analyticsFilterGroup) {
      if (analyticsFilterGroup == null) {
        throw new IllegalArgumentException("Argument \"analytics_filter_group\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("analytics_filter_group", analyticsFilterGroup);
      return this;
    }

    @NonNull
    public Builder setRetainCarouselState(boolean retainCarouselState) {
      // Autoboxed into the map as a Boolean, which the getters unbox again.
      this.arguments.put("retain_carousel_state", retainCarouselState);
      return this;
    }

    /**
     * Builder getters read the map still being built, so they return null for a string not yet
     * set.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public String getFeedId() {
      return (String) arguments.get("feed_id");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getDynamicFeed() {
      return (String) arguments.get("dynamic_feed");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getStoryAnchorId() {
      return (String) arguments.get("story_anchor_id");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAnalyticsScreenGroup() {
      return (String) arguments.get("analytics_screen_group");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getAnalyticsTabGroup() {
      return (String) arguments.get("analytics_tab_group");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAnalyticsFilterGroup() {
      return (String) arguments.get("analytics_filter_group");
    }

    /**
     * Unboxes, so this key needs a setter call or a copied instance before it is read.
     */
    @SuppressWarnings("unchecked")
    public boolean getRetainCarouselState() {
      return (boolean) arguments.get("retain_carousel_state");
    }
  }
}
