/*
 * Exposes the navigation actions reachable from the web content screen as static methods. Each one
 * forwards its arguments unchanged to the method of the same name on NavGraphDirections and
 * returns that method's result. Actions without parameters return either a plain NavDirections or
 * a nested NavGraphDirections type. This class holds no state and adds no checks of its own.
 */
package com.altero.pugpigbolt.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.altero.pugpigbolt.NavGraphDirections;

public class WebContentFragmentDirections {
  /**
   * Private, so the class is used only through its static methods.
   */
  private WebContentFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalAnalyticsConsent() {
    return NavGraphDirections.actionGlobalAnalyticsConsent();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalAudioActions actionGlobalAudioActions(
      @NonNull String articleId) {
    return NavGraphDirections.actionGlobalAudioActions(articleId);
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
      @NonNull String targetSetId) {
    // Like every other method here that takes parameters, this one passes its strings through
    // without inspecting them.
    return NavGraphDirections.actionGlobalTimelineSet(targetSetId);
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
      @NonNull String productId) {
    return NavGraphDirections.actionGlobalPaywallDialog(productId);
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
  public static NavGraphDirections.ActionGlobalDynamicTimeline actionGlobalDynamicTimeline() {
    return NavGraphDirections.actionGlobalDynamicTimeline();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalWebContent actionGlobalWebContent(
      @NonNull String targetUri, @NonNull String source) {
    // targetUri and source are the same two values that WebContentFragmentArgs requires and
    // rejects when missing or null.
    return NavGraphDirections.actionGlobalWebContent(targetUri, source);
  }

  @NonNull
  public static NavDirections actionGlobalWebLogin() {
    return NavGraphDirections.actionGlobalWebLogin();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalSavedTimeline actionGlobalSavedTimeline() {
    return NavGraphDirections.actionGlobalSavedTimeline();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalSettingsFragment actionGlobalSettingsFragment(
      @Nullable String section) {
    // section is the only nullable parameter in this class, and it is passed on as given, null
    // included.
    return NavGraphDirections.actionGlobalSettingsFragment(section);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(
      @NonNull String targetId) {
    return NavGraphDirections.actionGlobalStorefrontGroup(targetId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalTimelineGroup actionGlobalTimelineGroup() {
    return NavGraphDirections.actionGlobalTimelineGroup();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalWebView actionGlobalWebView(@NonNull String uri,
      @NonNull String title, boolean dark) {
    return NavGraphDirections.actionGlobalWebView(uri, title, dark);
  }
}
