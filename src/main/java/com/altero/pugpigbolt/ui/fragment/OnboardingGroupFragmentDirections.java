/*
 * Forwards every navigation-graph-wide action to callers on the onboarding group screen by passing
 * each static call unchanged to NavGraphDirections, so each method returns exactly what the
 * matching global factory returns. There is no state and no required call order; the class only
 * groups these factories under this screen's name. Parameter lists and nullability annotations
 * match the global factories one for one, so a change to a global action's arguments has to be
 * made in both places.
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

public class OnboardingGroupFragmentDirections {
  /**
   * The private constructor blocks instantiation, so only the static factories are reachable.
   */
  private OnboardingGroupFragmentDirections() {
  }

  /**
   * Actions without arguments come back as plain NavDirections, ready to hand to a NavController.
   */
  @NonNull
  public static NavDirections actionGlobalAnalyticsConsent() {
    return NavGraphDirections.actionGlobalAnalyticsConsent();
  }

  /**
   * Unlike the paywall and web view actions, storyJson may be null here and is passed on as given.
   */
  @NonNull
  public static ActionGlobalAudioActions actionGlobalAudioActions(@Nullable String storyJson) {
    return NavGraphDirections.actionGlobalAudioActions(storyJson);
  }

  @NonNull
  public static NavDirections actionGlobalAudioPlayer() {
    return NavGraphDirections.actionGlobalAudioPlayer();
  }

  @NonNull
  public static NavDirections actionGlobalConsentWall() {
    return NavGraphDirections.actionGlobalConsentWall();
  }

  /**
   * timelineId is marked non-null and is forwarded without any check in this method.
   */
  @NonNull
  public static ActionGlobalTimelineSet actionGlobalTimelineSet(@NonNull String timelineId) {
    return NavGraphDirections.actionGlobalTimelineSet(timelineId);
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

  /**
   * Only the required storyJson is taken; the optional tab and filter groups are set afterwards on
   * the returned action, as PaywallDialogFragment.start does with setTabGroup and setFilterGroup.
   */
  @NonNull
  public static ActionGlobalPaywallDialog actionGlobalPaywallDialog(@NonNull String storyJson) {
    return NavGraphDirections.actionGlobalPaywallDialog(storyJson);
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

  /**
   * Both arguments are nullable and keep their order, story JSON first and alternate URL second.
   */
  @NonNull
  public static ActionGlobalWebContent actionGlobalWebContent(@Nullable String storyJson,
      @Nullable String alternateUrl) {
    return NavGraphDirections.actionGlobalWebContent(storyJson, alternateUrl);
  }

  @NonNull
  public static NavDirections actionGlobalWebLogin() {
    return NavGraphDirections.actionGlobalWebLogin();
  }

  @NonNull
  public static ActionGlobalSavedTimeline actionGlobalSavedTimeline() {
    return NavGraphDirections.actionGlobalSavedTimeline();
  }

  /**
   * settingsId is marked non-null and goes through unchanged.
   */
  @NonNull
  public static ActionGlobalSettingsFragment actionGlobalSettingsFragment(
      @NonNull String settingsId) {
    return NavGraphDirections.actionGlobalSettingsFragment(settingsId);
  }

  /**
   * The single id argument is marked non-null and is forwarded as is.
   */
  @NonNull
  public static ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(@NonNull String id) {
    return NavGraphDirections.actionGlobalStorefrontGroup(id);
  }

  @NonNull
  public static ActionGlobalTimelineGroup actionGlobalTimelineGroup() {
    return NavGraphDirections.actionGlobalTimelineGroup();
  }

  /**
   * storyJson is marked non-null while alternateUrl may be null; registerWaterfallHandling is a
   * primitive boolean, so the action always gets a value for it.
   */
  @NonNull
  public static ActionGlobalWebView actionGlobalWebView(@NonNull String storyJson,
      @Nullable String alternateUrl, boolean registerWaterfallHandling) {
    return NavGraphDirections.actionGlobalWebView(storyJson, alternateUrl, registerWaterfallHandling);
  }
}
