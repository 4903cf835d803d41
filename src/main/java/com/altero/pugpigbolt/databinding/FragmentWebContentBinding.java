/*
 * Exposes the toolbar, the BoltWebView and its LinearLayout parent from the web-content layout,
 * plus static entry points that inflate or bind that layout. The fields are assigned once from
 * views that a concrete subclass resolves, and no variables or bindable state are declared. The
 * inflate overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads, which call inflateInternal with R.layout.fragment_web_content.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altero.pugpigbolt.R;

public abstract class FragmentWebContentBinding extends androidx.databinding.ViewDataBinding {


    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;
    @NonNull
    public final com.altero.pugpigbolt.ui.webview.BoltWebView webview;
    @NonNull
    public final android.widget.LinearLayout webviewParent;
    /**
     * The three views must be passed in field order (toolbar, webview, webviewParent);
     * _localFieldCount goes unchanged to ViewDataBinding.
     */
    protected FragmentWebContentBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.google.android.material.appbar.MaterialToolbar toolbar
        , com.altero.pugpigbolt.ui.webview.BoltWebView webview
        , android.widget.LinearLayout webviewParent
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.webview = webview;
        this.webviewParent = webviewParent;
    }


    @NonNull
    public static FragmentWebContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters to the inflated view.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWebContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<FragmentWebContentBinding>inflateInternal(inflater, R.layout.fragment_web_content, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentWebContentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWebContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // The null root means the caller must add the returned root view to a hierarchy itself.
        return androidx.databinding.ViewDataBinding.<FragmentWebContentBinding>inflateInternal(inflater, R.layout.fragment_web_content, null, false, component);
    }
    @NonNull
    public static FragmentWebContentBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentWebContentBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Looks up the binding for view against R.layout.fragment_web_content and narrows it to
        // this type.
        return (FragmentWebContentBinding)bind(component, view, R.layout.fragment_web_content);
    }
}
