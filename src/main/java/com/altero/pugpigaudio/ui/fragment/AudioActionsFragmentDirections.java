/*
 * Static factories for the global navigation actions reachable from the audio actions screen.
 * Every method forwards its arguments unchanged to the same-named NavGraphDirections factory and
 * returns that result, so destinations and argument handling are decided there, not here. Methods
 * with no arguments return either plain NavDirections or a nested NavGraphDirections action type,
 * matching the factory they call. The private constructor keeps the class from being instantiated.
 */
package com.altero.pugpigaudio.ui.fragment;

import androidx.navigation.NavDirections;

import com.altero.pugpigbolt.NavGraphDirections;

public class AudioActionsFragmentDirections {
    /**
     * Only the static methods are meant to be used; no instance is ever needed.
     */
    private AudioActionsFragmentDirections() {
    }

    public static NavDirections actionGlobalAnalyticsConsent() {
        return NavGraphDirections.actionGlobalAnalyticsConsent();
    }

    /**
     * The payload string is passed through as given, with no null check or parsing at this level.
     */
    public static NavGraphDirections.ActionGlobalAudioActions actionGlobalAudioActions(String payload) {
        return NavGraphDirections.actionGlobalAudioActions(payload);
    }

    public static NavDirections actionGlobalAudioPlayer() {
        return NavGraphDirections.actionGlobalAudioPlayer();
    }

    public static NavDirections actionGlobalConsentWall() {
        return NavGraphDirections.actionGlobalConsentWall();
    }

    /**
     * The return type is the nested action class that NavGraphDirections declares, not plain
     * NavDirections, so callers keep the concrete type.
     */
    public static NavGraphDirections.ActionGlobalTimelineSet actionGlobalTimelineSet(String set) {
        return NavGraphDirections.actionGlobalTimelineSet(set);
    }

    public static NavDirections actionGlobalLog() {
        return NavGraphDirections.actionGlobalLog();
    }

    public static NavDirections actionGlobalLogin() {
        return NavGraphDirections.actionGlobalLogin();
    }

    public static NavGraphDirections.ActionGlobalOnboarding actionGlobalOnboarding() {
        return NavGraphDirections.actionGlobalOnboarding();
    }

    public static NavGraphDirections.ActionGlobalPaywallDialog actionGlobalPaywallDialog(String storyJson) {
        return NavGraphDirections.actionGlobalPaywallDialog(storyJson);
    }

    public static NavGraphDirections.ActionGlobalRedeemVoucher actionGlobalRedeemVoucher() {
        return NavGraphDirections.actionGlobalRedeemVoucher();
    }

    public static NavDirections actionGlobalSubscribe() {
        return NavGraphDirections.actionGlobalSubscribe();
    }

    public static NavGraphDirections.ActionGlobalContentGroup actionGlobalContentGroup() {
        return NavGraphDirections.actionGlobalContentGroup();
    }

    public static NavGraphDirections.ActionGlobalImageGalleryFragment actionGlobalImageGalleryFragment() {
        return NavGraphDirections.actionGlobalImageGalleryFragment();
    }

    public static NavGraphDirections.ActionGlobalDynamicTimeline actionGlobalDynamicTimeline() {
        return NavGraphDirections.actionGlobalDynamicTimeline();
    }

    /**
     * Both strings go to the factory in the same order, target URI first and source second.
     */
    public static NavGraphDirections.ActionGlobalWebContent actionGlobalWebContent(String targetUri, String source) {
        return NavGraphDirections.actionGlobalWebContent(targetUri, source);
    }

    public static NavDirections actionGlobalWebLogin() {
        return NavGraphDirections.actionGlobalWebLogin();
    }

    public static NavGraphDirections.ActionGlobalSavedTimeline actionGlobalSavedTimeline() {
        return NavGraphDirections.actionGlobalSavedTimeline();
    }

    public static NavGraphDirections.ActionGlobalSettingsFragment actionGlobalSettingsFragment(String name) {
        return NavGraphDirections.actionGlobalSettingsFragment(name);
    }

    public static NavGraphDirections.ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(String group) {
        return NavGraphDirections.actionGlobalStorefrontGroup(group);
    }

    public static NavGraphDirections.ActionGlobalTimelineGroup actionGlobalTimelineGroup() {
        return NavGraphDirections.actionGlobalTimelineGroup();
    }

    /**
     * The three values are handed over in name, url, isScrollable order; swapping the two strings
     * would not be caught by the compiler.
     */
    public static NavGraphDirections.ActionGlobalWebView actionGlobalWebView(String name, String url, boolean isScrollable) {
        return NavGraphDirections.actionGlobalWebView(name, url, isScrollable);
    }
}
