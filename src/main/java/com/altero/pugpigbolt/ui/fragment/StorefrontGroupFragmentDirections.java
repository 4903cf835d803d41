/*
 * Gives the storefront group screen static shortcuts to the app's global navigation actions. Each
 * method forwards its arguments unchanged to the method of the same name on NavGraphDirections and
 * returns that result. The destinations, argument names and any argument checks therefore live in
 * NavGraphDirections, not here. No state is kept, and the methods can be called in any order.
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

public class StorefrontGroupFragmentDirections {
  /**
   * Private and empty, so the class is never instantiated and only serves as a holder for the
   * static methods.
   */
  private StorefrontGroupFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionGlobalAnalyticsConsent() {
    return NavGraphDirections.actionGlobalAnalyticsConsent();
  }

  @NonNull
  public static ActionGlobalAudioActions actionGlobalAudioActions(@NonNull String params) {
    return NavGraphDirections.actionGlobalAudioActions(params);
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
  public static ActionGlobalTimelineSet actionGlobalTimelineSet(@NonNull String timeline) {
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

  @NonNull
  public static ActionGlobalOnboarding actionGlobalOnboarding() {
    return NavGraphDirections.actionGlobalOnboarding();
  }

  @NonNull
  public static ActionGlobalPaywallDialog actionGlobalPaywallDialog(@NonNull String params) {
    return NavGraphDirections.actionGlobalPaywallDialog(params);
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
  public static ActionGlobalWebContent actionGlobalWebContent(@NonNull String path,
      @NonNull String headers) {
    return NavGraphDirections.actionGlobalWebContent(path, headers);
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
      @NonNull String selectedSettings) {
    return NavGraphDirections.actionGlobalSettingsFragment(selectedSettings);
  }

  @NonNull
  public static ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(@NonNull String group) {
    return NavGraphDirections.actionGlobalStorefrontGroup(group);
  }

  @NonNull
  public static ActionGlobalTimelineGroup actionGlobalTimelineGroup() {
    return NavGraphDirections.actionGlobalTimelineGroup();
  }

  @NonNull
  public static ActionGlobalWebView actionGlobalWebView(@NonNull String url,
      @Nullable String headers, boolean loginIfNeeded) {
    return NavGraphDirections.actionGlobalWebView(url, headers, loginIfNeeded);
  }
}
