/*
 * Exposes the graph-wide navigation actions for the gallery image screen, forwarding each call
 * unchanged to the NavGraphDirections method of the same name. Actions without arguments come back
 * as plain NavDirections. Actions with arguments return their own action type, whose setters can
 * add optional values before the action is passed to a navigate call.
 */
package com.altero.pugpigbolt.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.altero.pugpigbolt.NavGraphDirections;

public class GalleryImageFragmentDirections {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private GalleryImageFragmentDirections() {
	}

	@NonNull
	public static NavDirections actionGlobalAnalyticsConsent() {
		return NavGraphDirections.actionGlobalAnalyticsConsent();
	}

	@NonNull
	public static NavGraphDirections.ActionGlobalAudioActions actionGlobalAudioActions(
			@NonNull String json) {
		return NavGraphDirections.actionGlobalAudioActions(json);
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
			@NonNull String json) {
		return NavGraphDirections.actionGlobalTimelineSet(json);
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
			@NonNull String productId) {
		return NavGraphDirections.actionGlobalPaywallDialog(productId);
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

	@NonNull
	public static NavGraphDirections.ActionGlobalWebContent actionGlobalWebContent(@NonNull String url,
			@Nullable String ctaName) {
		return NavGraphDirections.actionGlobalWebContent(url, ctaName);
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
			@NonNull String source) {
		return NavGraphDirections.actionGlobalSettingsFragment(source);
	}

	@NonNull
	public static NavGraphDirections.ActionGlobalStorefrontGroup actionGlobalStorefrontGroup(
			@NonNull String storefrontType) {
		return NavGraphDirections.actionGlobalStorefrontGroup(storefrontType);
	}

	@NonNull
	public static NavGraphDirections.ActionGlobalTimelineGroup actionGlobalTimelineGroup() {
		return NavGraphDirections.actionGlobalTimelineGroup();
	}

	@NonNull
	public static NavGraphDirections.ActionGlobalWebView actionGlobalWebView(@NonNull String url,
			@Nullable String ctaName, boolean originallyLocked) {
		return NavGraphDirections.actionGlobalWebView(url, ctaName, originallyLocked);
	}
}
