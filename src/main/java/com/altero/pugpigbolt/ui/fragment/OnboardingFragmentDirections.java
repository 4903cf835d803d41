/*
 * Lists the navigation actions available from the onboarding page, and all of them are the graph's
 * global actions. Each static method forwards its arguments unchanged to the method of the same
 * name in NavGraphDirections and returns that result. Destination and argument handling therefore
 * live entirely in NavGraphDirections. The private constructor keeps the class a holder of static
 * methods only.
 */
package com.altero.pugpigbolt.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.altero.pugpigbolt.NavGraphDirections;

public class OnboardingFragmentDirections {
  private OnboardingFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalAnalyticsConsent() {
    return NavGraphDirections.actionGlobalAnalyticsConsent();
  }

  /**
   * Where an action takes arguments, the nullable values pass straight through. The return type is
   * that action's own class in NavGraphDirections rather than plain NavDirections, so callers keep
   * access to that class's members.
   */
  @NonNull
  public static NavGraphDirections.ActionGlobalAudioActions actionGlobalAudioActions(
      @Nullable String audioActions) {
    return NavGraphDirections.actionGlobalAudioActions(audioActions);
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
      @Nullable String timeline) {
    return NavGraphDirections.actionGlobalTimelineSet(timeline);
  }

  @NonNull
  public static NavDirections actionGlobalLog() {
    return NavGraphDirections.actionGlobalLog();
  }

  @NonNull
  public static NavDirections actionGlobalLogin() {
    return NavGraphDirections.actionGlobalLogin();
  }

  /**
   * Takes no arguments yet still returns the specific action class, unlike the plain NavDirections
   * returned by actionGlobalLogin and similar methods.
   */
  @NonNull
  public static NavGraphDirections.ActionGlobalOnboarding actionGlobalOnboarding() {
    return NavGraphDirections.actionGlobalOnboarding();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalPaywallDialog actionGlobalPaywallDialog(
      @Nullable String paywall) {
    return NavGraphDirections.actionGlobalPaywallDialog(paywall);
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

  /**
   * Both nullable strings are forwarded in the same order; nothing here checks whether either or
   * both are null, which is left to NavGraphDirections.
   */
  @NonNull
  public static NavGraphDirections.ActionGlobalWebContent actionGlobalWebContent(
      @Nullable String contentUrl, @Nullable String html) {
    return NavGraphDirections.actionGlobalWebContent(contentUrl, html);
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
      @Nullable String showMenuSection) {
    return NavGraphDirections.actionGlobalSettingsFragment(showMenuSection);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(
      @Nullable String section) {
    return NavGraphDirections.actionGlobalStorefrontGroup(section);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalTimelineGroup actionGlobalTimelineGroup() {
    return NavGraphDirections.actionGlobalTimelineGroup();
  }

  /**
   * Adds a loadFromCache flag to the same two strings that actionGlobalWebContent takes; all three
   * are forwarded as given.
   */
  @NonNull
  public static NavGraphDirections.ActionGlobalWebView actionGlobalWebView(
      @Nullable String contentUrl, @Nullable String html, boolean loadFromCache) {
    return NavGraphDirections.actionGlobalWebView(contentUrl, html, loadFromCache);
  }
}
