/*
 * Static factories for every navigation action reachable from the login screen. Each method
 * forwards its arguments unchanged to the NavGraphDirections method of the same name and returns
 * that result. Some return plain NavDirections, and others return the action-specific classes
 * imported above. The class holds no state and cannot be instantiated, so callers use it only
 * through these static methods.
 */
package com.altero.pugpigbolt.ui.fragment.auth;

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

public class LoginFragmentDirections {
  /**
   * The private constructor keeps the class to static use only.
   */
  private LoginFragmentDirections() {
  }

  public static NavDirections actionGlobalAnalyticsConsent() {
    return NavGraphDirections.actionGlobalAnalyticsConsent();
  }

  /**
   * The eonId string is passed through as given; several actions below take the same single
   * argument.
   */
  public static ActionGlobalAudioActions actionGlobalAudioActions(String eonId) {
    return NavGraphDirections.actionGlobalAudioActions(eonId);
  }

  public static NavDirections actionGlobalAudioPlayer() {
    return NavGraphDirections.actionGlobalAudioPlayer();
  }

  public static NavDirections actionGlobalConsentWall() {
    return NavGraphDirections.actionGlobalConsentWall();
  }

  public static ActionGlobalTimelineSet actionGlobalTimelineSet(String eonId) {
    return NavGraphDirections.actionGlobalTimelineSet(eonId);
  }

  public static NavDirections actionGlobalLog() {
    return NavGraphDirections.actionGlobalLog();
  }

  /**
   * Takes no arguments; this is the same login action as the fragment's own global route.
   */
  public static NavDirections actionGlobalLogin() {
    return NavGraphDirections.actionGlobalLogin();
  }

  /**
   * Takes no arguments but returns the action-specific type rather than plain NavDirections.
   */
  public static ActionGlobalOnboarding actionGlobalOnboarding() {
    return NavGraphDirections.actionGlobalOnboarding();
  }

  public static ActionGlobalPaywallDialog actionGlobalPaywallDialog(String eonId) {
    return NavGraphDirections.actionGlobalPaywallDialog(eonId);
  }

  public static ActionGlobalRedeemVoucher actionGlobalRedeemVoucher() {
    return NavGraphDirections.actionGlobalRedeemVoucher();
  }

  public static NavDirections actionGlobalSubscribe() {
    return NavGraphDirections.actionGlobalSubscribe();
  }

  public static ActionGlobalContentGroup actionGlobalContentGroup() {
    return NavGraphDirections.actionGlobalContentGroup();
  }

  public static ActionGlobalImageGalleryFragment actionGlobalImageGalleryFragment() {
    return NavGraphDirections.actionGlobalImageGalleryFragment();
  }

  public static ActionGlobalDynamicTimeline actionGlobalDynamicTimeline() {
    return NavGraphDirections.actionGlobalDynamicTimeline();
  }

  /**
   * Argument order is url, then title; swapping them would still compile because both are strings.
   */
  public static ActionGlobalWebContent actionGlobalWebContent(String url, String title) {
    return NavGraphDirections.actionGlobalWebContent(url, title);
  }

  public static NavDirections actionGlobalWebLogin() {
    return NavGraphDirections.actionGlobalWebLogin();
  }

  public static ActionGlobalSavedTimeline actionGlobalSavedTimeline() {
    return NavGraphDirections.actionGlobalSavedTimeline();
  }

  /**
   * The config string is forwarded as is to the settings action.
   */
  public static ActionGlobalSettingsFragment actionGlobalSettingsFragment(String config) {
    return NavGraphDirections.actionGlobalSettingsFragment(config);
  }

  public static ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(String eonId) {
    return NavGraphDirections.actionGlobalStorefrontGroup(eonId);
  }

  public static ActionGlobalTimelineGroup actionGlobalTimelineGroup() {
    return NavGraphDirections.actionGlobalTimelineGroup();
  }

  /**
   * Same url and title order as the web content action, plus a boolean for showStatusBar.
   */
  public static ActionGlobalWebView actionGlobalWebView(String url, String title, boolean showStatusBar) {
    return NavGraphDirections.actionGlobalWebView(url, title, showStatusBar);
  }
}
