/*
 * Gives the image gallery screen static factory methods for every global navigation action. Each
 * method forwards its arguments unchanged, in the same order, to the same-named method of
 * NavGraphDirections and returns that result as is.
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

public class ImageGalleryFragmentDirections {
  /**
   * The private constructor means no instances are made; every member is static.
   */
  private ImageGalleryFragmentDirections() {
  }

  /**
   * Takes no arguments and is typed as plain NavDirections rather than a specific action class.
   */
  @NonNull
  public static NavDirections actionGlobalConsentWall() {
    return NavGraphDirections.actionGlobalConsentWall();
  }

  /**
   * audioJson may be null per its annotation and is forwarded untouched.
   */
  @NonNull
  public static ActionGlobalAudioActions actionGlobalAudioActions(@Nullable String audioJson) {
    return NavGraphDirections.actionGlobalAudioActions(audioJson);
  }

  /**
   * webContentJson is marked nullable while documentName carries no nullness annotation. Both are
   * forwarded in this order.
   */
  @NonNull
  public static ActionGlobalWebContent actionGlobalWebContent(@Nullable String webContentJson,
      String documentName) {
    return NavGraphDirections.actionGlobalWebContent(webContentJson, documentName);
  }

  /**
   * Takes no arguments here but returns the specific ActionGlobalImageGalleryFragment type from
   * NavGraphDirections.
   */
  @NonNull
  public static ActionGlobalImageGalleryFragment actionGlobalImageGalleryFragment() {
    return NavGraphDirections.actionGlobalImageGalleryFragment();
  }

  /**
   * timelineSetJson is nullable and passed straight through.
   */
  @NonNull
  public static ActionGlobalTimelineSet actionGlobalTimelineSet(
      @Nullable String timelineSetJson) {
    return NavGraphDirections.actionGlobalTimelineSet(timelineSetJson);
  }

  /**
   * url, title and backToRootOnBack are forwarded in that order. The flag is a primitive boolean,
   * so it always has a value.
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
   * paywallDialogIdentifier may be null and is forwarded unchanged.
   */
  @NonNull
  public static ActionGlobalPaywallDialog actionGlobalPaywallDialog(
      @Nullable String paywallDialogIdentifier) {
    return NavGraphDirections.actionGlobalPaywallDialog(paywallDialogIdentifier);
  }

  /**
   * Returns plain NavDirections, as do the audio player, log, login, subscribe and web login
   * actions below.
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

  @NonNull
  public static NavDirections actionGlobalLog() {
    return NavGraphDirections.actionGlobalLog();
  }

  /**
   * storefrontDownloadId is nullable and forwarded as given.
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
   * settingsJson may be null and is passed through.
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
   * Like the two methods after it, this takes no arguments and keeps the specific action type from
   * NavGraphDirections.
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
