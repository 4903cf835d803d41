/*
 * Keeps the toolbar and web view of the web page layout together with a bindable theme, and
 * provides the static inflate and bind factories for that layout. A subclass resolves the views
 * and passes them in, after which the fields are final. Theme writes go through the abstract
 * setTheme so the subclass can mark itself dirty and rebind; getTheme only reads the stored value,
 * which is null until a theme is set.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.altero.pugpigbolt.R;

/**
 * Base binding for fragment_webview: a web page tab with its toolbar.
 */
public abstract class FragmentWebviewBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;
    @NonNull
    public final com.altero.pugpigbolt.ui.webview.BoltWebView webview;

    /**
     * Null until setTheme runs; the subclass reads it when it applies colours during a rebind.
     */
    @Bindable
    protected com.altero.pugpigbolt.domain.BoltTheme mTheme;

    protected FragmentWebviewBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.google.android.material.appbar.MaterialToolbar toolbar
        , com.altero.pugpigbolt.ui.webview.BoltWebView webview
    ) {
        // _localFieldCount goes to ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.webview = webview;
    }

    /**
     * Abstract so the implementing class can store the theme, set its dirty bit and request a
     * rebind together.
     */
    public abstract void setTheme(@Nullable com.altero.pugpigbolt.domain.BoltTheme theme);

    @Nullable
    public com.altero.pugpigbolt.domain.BoltTheme getTheme() {
        return mTheme;
    }

    @NonNull
    public static FragmentWebviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWebviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only because the layout id belongs to this binding type.
        return androidx.databinding.ViewDataBinding.<FragmentWebviewBinding>inflateInternal(inflater, R.layout.fragment_webview, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentWebviewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWebviewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the root view stays unattached.
        return androidx.databinding.ViewDataBinding.<FragmentWebviewBinding>inflateInternal(inflater, R.layout.fragment_webview, null, false, component);
    }
    @NonNull
    public static FragmentWebviewBinding bind(@NonNull android.view.View view) {
        // Uses the default component from DataBindingUtil.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWebviewBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Only valid on a view inflated from R.layout.fragment_webview.
        return (FragmentWebviewBinding)bind(component, view, R.layout.fragment_webview);
    }
}
