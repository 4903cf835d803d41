/*
 * Declares the views of the metered paywall banner (the description text and the call-to-action
 * text) plus a theme variable, with setTheme left to a subclass. The inflate and bind helpers all
 * pass R.layout.fragment_metered_paywall_banner to the data binding library, which returns the
 * concrete binding. The two-argument and three-argument overloads fill in DataBindingUtil's
 * default component. Code that shows the banner writes to cta and description directly.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.altero.pugpigbolt.R;

/**
 * Base binding for fragment_metered_paywall_banner: the banner telling how many free stories are
 * left, with its call to action.
 */
public abstract class FragmentMeteredPaywallBannerBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView cta;
    @NonNull
    public final android.widget.TextView description;

    @Bindable
    protected com.altero.pugpigbolt.domain.BoltTheme mTheme;

    /**
     * The views are stored as passed, so the subclass must give cta before description.
     */
    protected FragmentMeteredPaywallBannerBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView cta
        , android.widget.TextView description
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cta = cta;
        this.description = description;
    }

    /**
     * Implementations store the theme and request a rebind.
     */
    public abstract void setTheme(@Nullable com.altero.pugpigbolt.domain.BoltTheme theme);

    @Nullable
    public com.altero.pugpigbolt.domain.BoltTheme getTheme() {
        // Returns null until a theme has been set.
        return mTheme;
    }

    @NonNull
    public static FragmentMeteredPaywallBannerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMeteredPaywallBannerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // If attachToRoot is true the view is added to root, and a non-null root provides layout
        // params.
        return androidx.databinding.ViewDataBinding.<FragmentMeteredPaywallBannerBinding>inflateInternal(inflater, R.layout.fragment_metered_paywall_banner, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentMeteredPaywallBannerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMeteredPaywallBannerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so no container layout params apply.
        return androidx.databinding.ViewDataBinding.<FragmentMeteredPaywallBannerBinding>inflateInternal(inflater, R.layout.fragment_metered_paywall_banner, null, false, component);
    }
    @NonNull
    public static FragmentMeteredPaywallBannerBinding bind(@NonNull android.view.View view) {
        // Uses the default component for a view that is already inflated.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMeteredPaywallBannerBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Only valid on a view inflated from R.layout.fragment_metered_paywall_banner.
        return (FragmentMeteredPaywallBannerBinding)bind(component, view, R.layout.fragment_metered_paywall_banner);
    }
}
