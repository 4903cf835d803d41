/*
 * Exposes to the log screen static factory methods for every global navigation action. Each method
 * hands its arguments, unchanged and in order, to the same-named NavGraphDirections method and
 * returns what that method returns.
 */
package com.altero.pugpigbolt.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.altero.pugpigbolt.NavGraphDirections;
import com.altero.pugpigbolt.NavGraphDirections.ActionGlobalAudioActions;
import com.altero.pugpigbolt.NavGraphDirections.ActionGlobalContentGroup;
import com.altero.pugpigbolt.NavGraphDirections.ActionGlobalDynamicTimeline;
import com.altero.pugpigbolt.NavGraphDirections.ActionGlobalImageGalleryFragment;
import com.altero.pugpigbolt.NavGraphDirections.ActionGlobalOnboarding;
import com.altero.pugpigbolt.NavGraphDirections.ActionGlobalPaywallDialog;
import com.altero.pugpigbolt.NavGraphDirections.ActionGlobalRedeemVoucher;
import com.altero.pugpigbolt.NavGraphDirections.ActionGlobalSavedTimeline;
import com.altero.pugpigbolt.NavGraphDirections.ActionGlobalSettingsFragment;
import com.altero.pugpigbolt.NavGraphDirections.ActionGlobalStorefrontGroup;
import com.altero.pugpigbolt.NavGraphDirections.ActionGlobalTimelineGroup;
import com.altero.pugpigbolt.NavGraphDirections.ActionGlobalTimelineSet;
import com.altero.pugpigbolt.NavGraphDirections.ActionGlobalWebContent;
import com.altero.pugpigbolt.NavGraphDirections.ActionGlobalWebView;

public class LogFragmentDirections {
  /**
   * Private so the class is never instantiated; it offers only static methods.
   */
  private LogFragmentDirections() {
  }

  /**
   * Takes no arguments; the result is typed only as NavDirections.
   */
  @NonNull
  public static NavDirections actionGlobalConsentWall() {
    return NavGraphDirections.actionGlobalConsentWall();
  }

  /**
   * The nullable audioJson is forwarded without change.
   */
  @NonNull
  public static ActionGlobalAudioActions actionGlobalAudioActions(@Nullable String audioJson) {
    return NavGraphDirections.actionGlobalAudioActions(audioJson);
  }

  /**
   * Only webContentJson is annotated nullable; documentName is unannotated. Both go through in the
   * same order.
   */
  @NonNull
  public static ActionGlobalWebContent actionGlobalWebContent(@Nullable String webContentJson,
      String documentName) {
    return NavGraphDirections.actionGlobalWebContent(webContentJson, documentName);
  }

  /**
   * Takes no arguments, yet returns the dedicated ActionGlobalImageGalleryFragment type.
   */
  @NonNull
  public static ActionGlobalImageGalleryFragment actionGlobalImageGalleryFragment() {
    return NavGraphDirections.actionGlobalImageGalleryFragment();
  }

  /**
   * The nullable timelineSetJson is forwarded unchanged.
   */
  @NonNull
  public static ActionGlobalTimelineSet actionGlobalTimelineSet(
      @Nullable String timelineSetJson) {
    return NavGraphDirections.actionGlobalTimelineSet(timelineSetJson);
  }

  /**
   * Forwards url, title and the primitive backToRootOnBack flag in that order; the flag cannot be
   * null.
   */
  @NonNull
  public static ActionGlobalWebView actionGlobalWebView(@Nullable String url, String title,
      boolean backToRootOnBack) {
    return NavGraphDirections.actionGlobalWebView(url, title, backToRootOnBack);
  }

  @NonNull
  public static ActionGlobalContentGroup actionGlobalContentGroup() {
    return NavGraphDirections.actionGlobalContentGroup();
  }

  @NonNull
  public static ActionGlobalOnboarding actionGlobalOnboarding() {
    return NavGraphDirections.actionGlobalOnboarding();
  }

  /**
   * The nullable paywallDialogIdentifier passes through as is.
   */
  @NonNull
  public static ActionGlobalPaywallDialog actionGlobalPaywallDialog(
      @Nullable String paywallDialogIdentifier) {
    return NavGraphDirections.actionGlobalPaywallDialog(paywallDialogIdentifier);
  }

  /**
   * Typed as plain NavDirections, like the audio player, log, login, subscribe and web login
   * factories that follow.
   */
  @NonNull
  public static NavDirections actionGlobalAnalyticsConsent() {
    return NavGraphDirections.actionGlobalAnalyticsConsent();
  }

  @NonNull
  public static ActionGlobalRedeemVoucher actionGlobalRedeemVoucher() {
    return NavGraphDirections.actionGlobalRedeemVoucher();
  }

  @NonNull
  public static NavDirections actionGlobalAudioPlayer() {
    return NavGraphDirections.actionGlobalAudioPlayer();
  }

  /**
   * Lets the log screen build the global action that leads back to the log destination itself.
   */
  @NonNull
  public static NavDirections actionGlobalLog() {
    return NavGraphDirections.actionGlobalLog();
  }

  /**
   * The nullable storefrontDownloadId is forwarded unchanged.
   */
  @NonNull
  public static ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(
      @Nullable String storefrontDownloadId) {
    return NavGraphDirections.actionGlobalStorefrontGroup(storefrontDownloadId);
  }

  @NonNull
  public static NavDirections actionGlobalLogin() {
    return NavGraphDirections.actionGlobalLogin();
  }

  @NonNull
  public static NavDirections actionGlobalSubscribe() {
    return NavGraphDirections.actionGlobalSubscribe();
  }

  /**
   * The nullable settingsJson is passed straight through.
   */
  @NonNull
  public static ActionGlobalSettingsFragment actionGlobalSettingsFragment(
      @Nullable String settingsJson) {
    return NavGraphDirections.actionGlobalSettingsFragment(settingsJson);
  }

  @NonNull
  public static NavDirections actionGlobalWebLogin() {
    return NavGraphDirections.actionGlobalWebLogin();
  }

  /**
   * This and the next two factories take no arguments and keep their specific action types.
   */
  @NonNull
  public static ActionGlobalSavedTimeline actionGlobalSavedTimeline() {
    return NavGraphDirections.actionGlobalSavedTimeline();
  }

  @NonNull
  public static ActionGlobalDynamicTimeline actionGlobalDynamicTimeline() {
    return NavGraphDirections.actionGlobalDynamicTimeline();
  }

  @NonNull
  public static ActionGlobalTimelineGroup actionGlobalTimelineGroup() {
    return NavGraphDirections.actionGlobalTimelineGroup();
  }
}
