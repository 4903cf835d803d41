/*
 * Gives a content screen static factories for the app-wide navigation actions. Each method passes
 * its arguments unchanged to the method of the same name on NavGraphDirections and returns that
 * method's result. No state is kept, and the class cannot be instantiated.
 */
package com.altero.pugpigbolt.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.altero.pugpigbolt.NavGraphDirections;

public class ContentFragmentDirections {
  /**
   * Private so the class is used only through its static methods.
   */
  private ContentFragmentDirections() {
  }

  /**
   * Actions without arguments return plain NavDirections. Those with arguments, and a few without,
   * return the nested type declared for that action on NavGraphDirections, so callers get that
   * type unchanged.
   */
  @NonNull
  public static NavDirections actionGlobalAnalyticsConsent() {
    return NavGraphDirections.actionGlobalAnalyticsConsent();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalAudioActions actionGlobalAudioActions(
      @Nullable String url) {
    // No check is made here; a null url reaches NavGraphDirections as is.
    return NavGraphDirections.actionGlobalAudioActions(url);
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
      @Nullable String feedId) {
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
    // Takes no arguments but still returns the nested action type, unlike the NavDirections
    // returned by the other argument-free actions around it.
    return NavGraphDirections.actionGlobalOnboarding();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalPaywallDialog actionGlobalPaywallDialog(
      @Nullable String url) {
    return NavGraphDirections.actionGlobalPaywallDialog(url);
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
      @Nullable String url, @NonNull String sourceScreen) {
    // Both values are forwarded in the order given. sourceScreen carries a non-null annotation but
    // is not checked in this method.
    return NavGraphDirections.actionGlobalWebContent(url, sourceScreen);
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
      @NonNull String sourceScreen) {
    // Forwards sourceScreen without a null check; the annotation is the only constraint stated
    // here.
    return NavGraphDirections.actionGlobalSettingsFragment(sourceScreen);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(
      @Nullable String feedId) {
    return NavGraphDirections.actionGlobalStorefrontGroup(feedId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalTimelineGroup actionGlobalTimelineGroup() {
    return NavGraphDirections.actionGlobalTimelineGroup();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalWebView actionGlobalWebView(@Nullable String url,
      @NonNull String sourceScreen, boolean showConsentOverlay) {
    // All three arguments go through in the order given, with url first and showConsentOverlay
    // last.
    return NavGraphDirections.actionGlobalWebView(url, sourceScreen, showConsentOverlay);
  }
}
