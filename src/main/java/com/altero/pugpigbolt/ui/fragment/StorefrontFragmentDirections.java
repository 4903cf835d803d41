/*
 * Gathers, for navigation from the storefront screen, the global actions defined in
 * NavGraphDirections. Each static method passes its arguments on unchanged and returns
 * NavGraphDirections' result, so the argument checks and destination details live there. Actions
 * without arguments return plain NavDirections, and most others return the matching
 * NavGraphDirections action type.
 */
package com.altero.pugpigbolt.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.altero.pugpigbolt.NavGraphDirections;

public class StorefrontFragmentDirections {
    /**
     * Private so the class is used only through its static methods.
     */
    private StorefrontFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionGlobalAnalyticsConsent() {
        return NavGraphDirections.actionGlobalAnalyticsConsent();
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalAudioActions actionGlobalAudioActions(@Nullable String argStartWith) {
        return NavGraphDirections.actionGlobalAudioActions(argStartWith);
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
    public static NavGraphDirections.ActionGlobalTimelineSet actionGlobalTimelineSet(@NonNull String path) {
        return NavGraphDirections.actionGlobalTimelineSet(path);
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
    public static NavGraphDirections.ActionGlobalPaywallDialog actionGlobalPaywallDialog(@NonNull String feedId) {
        return NavGraphDirections.actionGlobalPaywallDialog(feedId);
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
    public static NavGraphDirections.ActionGlobalImageGalleryFragment actionGlobalImageGalleryFragment() {
        return NavGraphDirections.actionGlobalImageGalleryFragment();
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalDynamicTimeline actionGlobalDynamicTimeline() {
        return NavGraphDirections.actionGlobalDynamicTimeline();
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalWebContent actionGlobalWebContent(@NonNull String url,
            @NonNull String mode) {
        return NavGraphDirections.actionGlobalWebContent(url, mode);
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
    public static NavGraphDirections.ActionGlobalSettingsFragment actionGlobalSettingsFragment(@Nullable String deeplinkURL) {
        return NavGraphDirections.actionGlobalSettingsFragment(deeplinkURL);
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(@NonNull String startWith) {
        return NavGraphDirections.actionGlobalStorefrontGroup(startWith);
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalTimelineGroup actionGlobalTimelineGroup() {
        return NavGraphDirections.actionGlobalTimelineGroup();
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalWebView actionGlobalWebView(@NonNull String url,
            @Nullable String webViewTitle, boolean saveNavigationStatus) {
        return NavGraphDirections.actionGlobalWebView(url, webViewTitle, saveNavigationStatus);
    }
}
