/*
 * Holds typed references to the seven views of the paywall layout and a bindable theme, and offers
 * static factories that either inflate the layout or attach to a view already inflated from it. A
 * subclass looks the views up and passes them to the constructor, which stores them in final
 * fields, so the references never change afterwards. The theme is stored here, but writing it is
 * left to the abstract setTheme, so the subclass decides how a new theme marks the binding dirty
 * and schedules a rebind. Each factory without a component argument passes the default component
 * from DataBindingUtil to the deprecated overload that does the work.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.altero.pugpigbolt.R;

/**
 * Base binding for fragment_paywall: the panel offering subscription and single purchase over a
 * background that closes it.
 */
public abstract class FragmentPaywallBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView paywallAlreadySubscribed;
    @NonNull
    public final android.view.View paywallBackground;
    @NonNull
    public final com.google.android.material.button.MaterialButton paywallCancelButton;
    @NonNull
    public final android.widget.TextView paywallIntroduction;
    @NonNull
    public final android.widget.TextView paywallMessage;
    @NonNull
    public final com.google.android.material.button.MaterialButton paywallPurchaseButton;
    @NonNull
    public final com.google.android.material.button.MaterialButton paywallSubscribeButton;

    @Bindable
    protected com.altero.pugpigbolt.domain.BoltTheme mTheme;

    /**
     * Receives views the subclass has already resolved and cast; _localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected FragmentPaywallBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView paywallAlreadySubscribed
        , android.view.View paywallBackground
        , com.google.android.material.button.MaterialButton paywallCancelButton
        , android.widget.TextView paywallIntroduction
        , android.widget.TextView paywallMessage
        , com.google.android.material.button.MaterialButton paywallPurchaseButton
        , com.google.android.material.button.MaterialButton paywallSubscribeButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.paywallAlreadySubscribed = paywallAlreadySubscribed;
        this.paywallBackground = paywallBackground;
        this.paywallCancelButton = paywallCancelButton;
        this.paywallIntroduction = paywallIntroduction;
        this.paywallMessage = paywallMessage;
        this.paywallPurchaseButton = paywallPurchaseButton;
        this.paywallSubscribeButton = paywallSubscribeButton;
    }

    /**
     * Left abstract so the implementing class can store the theme, set its dirty bit and request a
     * rebind in one step.
     */
    public abstract void setTheme(@Nullable com.altero.pugpigbolt.domain.BoltTheme theme);

    @Nullable
    public com.altero.pugpigbolt.domain.BoltTheme getTheme() {
        return mTheme;
    }

    /**
     * With attachToRoot true the inflated view is added to root; the binding is returned either
     * way.
     */
    @NonNull
    public static FragmentPaywallBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPaywallBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding created for it; the cast
        // holds only because the layout id belongs to this binding type.
        return androidx.databinding.ViewDataBinding.<FragmentPaywallBinding>inflateInternal(inflater, R.layout.fragment_paywall, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentPaywallBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPaywallBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // With no parent, LayoutInflater ignores the layout params of the layout's root view, and
        // the view is left unattached.
        return androidx.databinding.ViewDataBinding.<FragmentPaywallBinding>inflateInternal(inflater, R.layout.fragment_paywall, null, false, component);
    }
    @NonNull
    public static FragmentPaywallBinding bind(@NonNull android.view.View view) {
        // Wraps a view that was inflated without going through this binding, using the default
        // component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPaywallBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Only valid on a view inflated from R.layout.fragment_paywall.
        return (FragmentPaywallBinding)bind(component, view, R.layout.fragment_paywall);
    }
}
