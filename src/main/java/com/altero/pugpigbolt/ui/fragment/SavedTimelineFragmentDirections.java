/*
 * Lists the navigation actions reachable from the saved-timeline screen as static factory methods.
 * Each method forwards to the method of the same name on NavGraphDirections and passes its
 * arguments unchanged, so every action here is a global action of the navigation graph and works
 * the same from any destination. The private constructor keeps the class as a holder of static
 * methods only.
 */
package com.altero.pugpigbolt.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.altero.pugpigbolt.NavGraphDirections;

public class SavedTimelineFragmentDirections {
    /**
     * No instances; every member is static.
     */
    private SavedTimelineFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionGlobalAnalyticsConsent() {
        return NavGraphDirections.actionGlobalAnalyticsConsent();
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalAudioActions actionGlobalAudioActions(
            @NonNull String storyUrl) {
        return NavGraphDirections.actionGlobalAudioActions(storyUrl);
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
            @NonNull String feedId) {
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
        return NavGraphDirections.actionGlobalOnboarding();
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalPaywallDialog actionGlobalPaywallDialog(
            @NonNull String storyUrl) {
        // Opens the paywall dialog for the story identified by this URL; PaywallFragment closes
        // that dialog through its parent's back stack.
        return NavGraphDirections.actionGlobalPaywallDialog(storyUrl);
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
    public static NavGraphDirections.ActionGlobalDynamicTimeline actionGlobalDynamicTimeline(
            ) {
        return NavGraphDirections.actionGlobalDynamicTimeline();
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalWebContent actionGlobalWebContent(
            @NonNull String url, @Nullable String title) {
        // The URL is required, and the title may be null.
        return NavGraphDirections.actionGlobalWebContent(url, title);
    }

    @NonNull
    public static NavDirections actionGlobalWebLogin() {
        return NavGraphDirections.actionGlobalWebLogin();
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalSavedTimeline actionGlobalSavedTimeline() {
        // The returned action also accepts setGroup and setIsRoot, which
        // SavedTimelineFragment.direction uses to pick the tab group and the root flag.
        return NavGraphDirections.actionGlobalSavedTimeline();
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalSettingsFragment actionGlobalSettingsFragment(
            @NonNull String group) {
        // The group string is required and passed to the settings destination as is.
        return NavGraphDirections.actionGlobalSettingsFragment(group);
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(
            @NonNull String url) {
        // Takes the storefront URL, which is required.
        return NavGraphDirections.actionGlobalStorefrontGroup(url);
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalTimelineGroup actionGlobalTimelineGroup(
            ) {
        return NavGraphDirections.actionGlobalTimelineGroup();
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalWebView actionGlobalWebView(@NonNull String url,
            @Nullable String title, boolean isModal) {
        // The isModal flag passes through unchanged, together with the required URL and the
        // optional title.
        return NavGraphDirections.actionGlobalWebView(url, title, isModal);
    }
}
