/*
 * A static-only class listing the global navigation actions reachable from the consent wall
 * dialog, with the same methods and signatures as the analytics consent set. Each method forwards
 * its arguments unchanged to the NavGraphDirections method of the same name and returns the action
 * built there. A caller picks an action, fills any arguments, and passes the result to a
 * NavController. Nothing here checks arguments or keeps state between calls.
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

public class ConsentWallDialogFragmentDirections {
  /**
   * Private constructor: there is nothing to hold per instance, so only the static methods are
   * used.
   */
  private ConsentWallDialogFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalAnalyticsConsent() {
    // Gives access to the analytics consent dialog from the consent wall; it carries no arguments.
    return NavGraphDirections.actionGlobalAnalyticsConsent();
  }

  @NonNull
  public static ActionGlobalAudioActions actionGlobalAudioActions(@Nullable String puffinUrl) {
    return NavGraphDirections.actionGlobalAudioActions(puffinUrl);
  }

  @NonNull
  public static NavDirections actionGlobalAudioPlayer() {
    return NavGraphDirections.actionGlobalAudioPlayer();
  }

  @NonNull
  public static NavDirections actionGlobalConsentWall() {
    // The consent wall's own action is listed too, so this method returns a direction that leads
    // back to the same destination.
    return NavGraphDirections.actionGlobalConsentWall();
  }

  @NonNull
  public static ActionGlobalTimelineSet actionGlobalTimelineSet(@Nullable String puffinUrl) {
    // puffinUrl is nullable and goes unchanged into the returned ActionGlobalTimelineSet.
    return NavGraphDirections.actionGlobalTimelineSet(puffinUrl);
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
  public static ActionGlobalOnboarding actionGlobalOnboarding() {
    return NavGraphDirections.actionGlobalOnboarding();
  }

  @NonNull
  public static ActionGlobalPaywallDialog actionGlobalPaywallDialog(@Nullable String puffinUrl) {
    // A null puffinUrl is accepted here and passed through to the paywall action.
    return NavGraphDirections.actionGlobalPaywallDialog(puffinUrl);
  }

  @NonNull
  public static ActionGlobalRedeemVoucher actionGlobalRedeemVoucher() {
    return NavGraphDirections.actionGlobalRedeemVoucher();
  }

  @NonNull
  public static NavDirections actionGlobalSubscribe() {
    return NavGraphDirections.actionGlobalSubscribe();
  }

  @NonNull
  public static ActionGlobalContentGroup actionGlobalContentGroup() {
    return NavGraphDirections.actionGlobalContentGroup();
  }

  @NonNull
  public static ActionGlobalImageGalleryFragment actionGlobalImageGalleryFragment() {
    return NavGraphDirections.actionGlobalImageGalleryFragment();
  }

  @NonNull
  public static ActionGlobalDynamicTimeline actionGlobalDynamicTimeline() {
    return NavGraphDirections.actionGlobalDynamicTimeline();
  }

  @NonNull
  public static ActionGlobalWebContent actionGlobalWebContent(@Nullable String url,
      @Nullable String title) {
    // Argument order is url then title, matching NavGraphDirections; both are nullable Strings, so
    // a swap would not fail to compile.
    return NavGraphDirections.actionGlobalWebContent(url, title);
  }

  @NonNull
  public static NavDirections actionGlobalWebLogin() {
    return NavGraphDirections.actionGlobalWebLogin();
  }

  @NonNull
  public static ActionGlobalSavedTimeline actionGlobalSavedTimeline() {
    return NavGraphDirections.actionGlobalSavedTimeline();
  }

  @NonNull
  public static ActionGlobalSettingsFragment actionGlobalSettingsFragment(
      @Nullable String identifier) {
    // The optional identifier is passed on without checking, so null reaches the settings
    // destination.
    return NavGraphDirections.actionGlobalSettingsFragment(identifier);
  }

  @NonNull
  public static ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(
      @Nullable String puffinUrl) {
    // Returns the named storefront action built from a puffinUrl that may be null.
    return NavGraphDirections.actionGlobalStorefrontGroup(puffinUrl);
  }

  @NonNull
  public static ActionGlobalTimelineGroup actionGlobalTimelineGroup() {
    return NavGraphDirections.actionGlobalTimelineGroup();
  }

  @NonNull
  public static ActionGlobalWebView actionGlobalWebView(@Nullable String puffinUrl,
      @Nullable String shortTitle, boolean requiresLogin) {
    // puffinUrl and shortTitle may be null, while requiresLogin always carries a true or false
    // value.
    return NavGraphDirections.actionGlobalWebView(puffinUrl, shortTitle, requiresLogin);
  }
}
