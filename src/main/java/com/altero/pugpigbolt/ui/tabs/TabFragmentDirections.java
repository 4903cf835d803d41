/*
 * Gives the tab fragment static factories for the app's global navigation actions. Each method
 * returns the NavGraphDirections call of the same name, with its arguments passed through
 * unchanged and in the same order, so the destinations and argument handling are those of
 * NavGraphDirections.
 */
package com.altero.pugpigbolt.ui.tabs;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.altero.pugpigbolt.NavGraphDirections;

public class TabFragmentDirections {
    /**
     * Private and empty, so the class cannot be instantiated and is used only through its static
     * methods.
     */
    private TabFragmentDirections() {
    }

    @NonNull
    public static NavDirections actionGlobalAnalyticsConsent() {
        return NavGraphDirections.actionGlobalAnalyticsConsent();
    }

    /**
     * The url is forwarded unchanged as the audio actions argument.
     */
    @NonNull
    public static NavGraphDirections.ActionGlobalAudioActions actionGlobalAudioActions(
        String url
    ) {
        return NavGraphDirections.actionGlobalAudioActions(url);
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
     * timelineSetId is forwarded unchanged, with no check for null or empty values.
     */
    @NonNull
    public static NavGraphDirections.ActionGlobalTimelineSet actionGlobalTimelineSet(
        String timelineSetId
    ) {
        return NavGraphDirections.actionGlobalTimelineSet(timelineSetId);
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
        String url
    ) {
        return NavGraphDirections.actionGlobalPaywallDialog(url);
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
     * uri and title are both strings and are passed in this order, so swapping them at a call site
     * would send the title as the address.
     */
    @NonNull
    public static NavGraphDirections.ActionGlobalWebContent actionGlobalWebContent(
        String uri,
        String title
    ) {
        return NavGraphDirections.actionGlobalWebContent(uri, title);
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
        String url
    ) {
        return NavGraphDirections.actionGlobalSettingsFragment(url);
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(
        String url
    ) {
        return NavGraphDirections.actionGlobalStorefrontGroup(url);
    }

    @NonNull
    public static NavGraphDirections.ActionGlobalTimelineGroup actionGlobalTimelineGroup() {
        return NavGraphDirections.actionGlobalTimelineGroup();
    }

    /**
     * isExternal is forwarded together with uri and title, in the same order as
     * NavGraphDirections.actionGlobalWebView takes them.
     */
    @NonNull
    public static NavGraphDirections.ActionGlobalWebView actionGlobalWebView(
        String uri,
        String title,
        boolean isExternal
    ) {
        return NavGraphDirections.actionGlobalWebView(uri, title, isExternal);
    }
}
