/*
 * Static factories for the navigation actions available from the settings screen. Two of them
 * return actions to fixed destinations that carry no arguments, identified only by their action
 * ids. The rest pass their parameters unchanged to the factory of the same name on
 * NavGraphDirections, which lets the settings screen use the graph-wide actions through this
 * class. The private constructor stops it from being instantiated.
 */
package com.altero.pugpigbolt.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.altero.pugpigbolt.NavGraphDirections;
import com.altero.pugpigbolt.R;

public class SettingsFragmentDirections {
  private SettingsFragmentDirections() {
  }

  @NonNull
  public static NavDirections settingsToEditTimelines() {
    // ActionOnlyNavDirections carries the action id alone, with no arguments.
    return new ActionOnlyNavDirections(R.id.settings_to_edit_timelines);
  }

  @NonNull
  public static NavDirections settingsToCustomSettings() {
    return new ActionOnlyNavDirections(R.id.settings_to_custom_settings);
  }

  @NonNull
  public static NavDirections actionGlobalAnalyticsConsent() {
    // From here down, each factory returns exactly what the matching NavGraphDirections call
    // returns.
    return NavGraphDirections.actionGlobalAnalyticsConsent();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalAudioActions actionGlobalAudioActions(
      @NonNull String audioFeedId) {
    // audioFeedId is marked non-null and is passed through as it is.
    return NavGraphDirections.actionGlobalAudioActions(audioFeedId);
  }

  @NonNull
  public static NavDirections actionGlobalAudioPlayer() {
    return NavGraphDirections.actionGlobalAudioPlayer();
  }

  @NonNull
  public static NavDirections actionGlobalConsentWall() {
    return NavGraphDirections.actionGlobalConsentWall();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalTimelineSet actionGlobalTimelineSet(
      @NonNull String feedId) {
    return NavGraphDirections.actionGlobalTimelineSet(feedId);
  }

  @NonNull
  public static NavDirections actionGlobalLog() {
    return NavGraphDirections.actionGlobalLog();
  }

  @NonNull
  public static NavDirections actionGlobalLogin() {
    return NavGraphDirections.actionGlobalLogin();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalOnboarding actionGlobalOnboarding() {
    return NavGraphDirections.actionGlobalOnboarding();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalPaywallDialog actionGlobalPaywallDialog(
      @Nullable String paywallId) {
    // paywallId may be null and is passed on without any check.
    return NavGraphDirections.actionGlobalPaywallDialog(paywallId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalRedeemVoucher actionGlobalRedeemVoucher() {
    return NavGraphDirections.actionGlobalRedeemVoucher();
  }

  @NonNull
  public static NavDirections actionGlobalSubscribe() {
    return NavGraphDirections.actionGlobalSubscribe();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalContentGroup actionGlobalContentGroup() {
    return NavGraphDirections.actionGlobalContentGroup();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalImageGalleryFragment actionGlobalImageGalleryFragment(
      ) {
    return NavGraphDirections.actionGlobalImageGalleryFragment();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalDynamicTimeline actionGlobalDynamicTimeline(
      ) {
    return NavGraphDirections.actionGlobalDynamicTimeline();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalWebContent actionGlobalWebContent(
      @NonNull String url, @Nullable String title) {
    // url must be non-null; title may be null.
    return NavGraphDirections.actionGlobalWebContent(url, title);
  }

  @NonNull
  public static NavDirections actionGlobalWebLogin() {
    return NavGraphDirections.actionGlobalWebLogin();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalSavedTimeline actionGlobalSavedTimeline(
      ) {
    return NavGraphDirections.actionGlobalSavedTimeline();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalSettingsFragment actionGlobalSettingsFragment(
      @NonNull String name) {
    // name is required and is passed through to the graph-wide settings action.
    return NavGraphDirections.actionGlobalSettingsFragment(name);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(
      String subtempId) {
    // subtempId carries no nullability annotation and is passed through as it is.
    return NavGraphDirections.actionGlobalStorefrontGroup(subtempId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalTimelineGroup actionGlobalTimelineGroup() {
    return NavGraphDirections.actionGlobalTimelineGroup();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalWebView actionGlobalWebView(
      @NonNull String url, @Nullable String title, boolean showCamera) {
    // showCamera is a primitive, so it always has a value; url must be non-null and title may be
    // null.
    return NavGraphDirections.actionGlobalWebView(url, title, showCamera);
  }
}
