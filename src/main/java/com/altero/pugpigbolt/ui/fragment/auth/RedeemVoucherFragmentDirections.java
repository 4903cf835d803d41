/*
 * Exposes the app-wide navigation actions from the voucher screen by delegating each static method
 * to the matching NavGraphDirections factory with the same arguments, adding no logic of its own.
 * Parameters marked NonNull must be supplied, while Nullable ones may be null and are passed
 * through as they are.
 */
package com.altero.pugpigbolt.ui.fragment.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.altero.pugpigbolt.NavGraphDirections;

public class RedeemVoucherFragmentDirections {
  /**
   * Private constructor, because the class offers only static factories and is never instantiated.
   */
  private RedeemVoucherFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalAnalyticsConsent() {
    // Argument-free actions return plain NavDirections, while the methods declared with a nested
    // NavGraphDirections type return that type, so its own members stay reachable to the caller.
    return NavGraphDirections.actionGlobalAnalyticsConsent();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalAudioActions actionGlobalAudioActions(
      @Nullable String playlistId) {
    // playlistId may be null here, unlike actionGlobalTimelineSet below, which requires one.
    return NavGraphDirections.actionGlobalAudioActions(playlistId);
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
      @NonNull String playlistId) {
    return NavGraphDirections.actionGlobalTimelineSet(playlistId);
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
      @NonNull String source) {
    // source must be non-null and is passed through unchanged.
    return NavGraphDirections.actionGlobalPaywallDialog(source);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalRedeemVoucher actionGlobalRedeemVoucher() {
    // Supplies no code itself; if none reaches the destination, RedeemVoucherFragmentArgs records
    // null and the voucher field starts empty.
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
      @Nullable String baseurl, @NonNull String urlString) {
    // baseurl is optional and urlString is required; the delegated call keeps the same argument
    // order.
    return NavGraphDirections.actionGlobalWebContent(baseurl, urlString);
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
      @Nullable String key) {
    // key may be null and is forwarded as given.
    return NavGraphDirections.actionGlobalSettingsFragment(key);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(
      @NonNull String id) {
    // id is required for this destination.
    return NavGraphDirections.actionGlobalStorefrontGroup(id);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalTimelineGroup actionGlobalTimelineGroup(
      ) {
    return NavGraphDirections.actionGlobalTimelineGroup();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalWebView actionGlobalWebView(
      @Nullable String url, @NonNull String title, boolean useStdUserAgent) {
    // All three values pass straight through; useStdUserAgent is a primitive, so it always carries
    // a value.
    return NavGraphDirections.actionGlobalWebView(url, title, useStdUserAgent);
  }
}
