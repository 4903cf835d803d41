/*
 * Declares the view handles of the timeline layout and the static entry points that inflate or
 * bind it. Each public field is assigned once in the constructor from views that a concrete
 * subclass resolves. Callers reach the loading mask, error view, toolbar frame, swipe-refresh
 * container, web view and the advert and paywall containers directly instead of looking them up by
 * ID. No variables are declared, so the class adds no bindable state. Every inflate and bind
 * overload resolves R.layout.fragment_timeline through ViewDataBinding, either with an explicit
 * component or with DataBindingUtil's default one.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altero.pugpigbolt.R;

public abstract class FragmentTimelineBinding extends androidx.databinding.ViewDataBinding {


    @NonNull
    public final android.view.View loadingMask;
    @NonNull
    public final android.widget.FrameLayout paywallBannerContainer;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final android.widget.FrameLayout timelineAdvertContainer;
    @NonNull
    public final android.view.View timelineError;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;
    @NonNull
    public final android.widget.FrameLayout toolbarCustomView;
    @NonNull
    public final android.widget.FrameLayout toolbarFrame;
    @NonNull
    public final com.altero.pugpigbolt.ui.webview.BoltWebView webview;
    /**
     * _localFieldCount is the number of observable fields the subclass tracks and goes unchanged
     * to ViewDataBinding; the view arguments must arrive in the same order as the fields.
     */
    protected FragmentTimelineBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.view.View loadingMask
        , android.widget.FrameLayout paywallBannerContainer
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh
        , android.widget.FrameLayout timelineAdvertContainer
        , android.view.View timelineError
        , com.google.android.material.appbar.MaterialToolbar toolbar
        , android.widget.FrameLayout toolbarCustomView
        , android.widget.FrameLayout toolbarFrame
        , com.altero.pugpigbolt.ui.webview.BoltWebView webview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingMask = loadingMask;
        this.paywallBannerContainer = paywallBannerContainer;
        this.swipeRefresh = swipeRefresh;
        this.timelineAdvertContainer = timelineAdvertContainer;
        this.timelineError = timelineError;
        this.toolbar = toolbar;
        this.toolbarCustomView = toolbarCustomView;
        this.toolbarFrame = toolbarFrame;
        this.webview = webview;
    }


    @NonNull
    public static FragmentTimelineBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Fills in the default component and delegates to the four-argument form; with
        // attachToRoot false, root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentTimelineBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_timeline and returns the binding created for its root view.
        return androidx.databinding.ViewDataBinding.<FragmentTimelineBinding>inflateInternal(inflater, R.layout.fragment_timeline, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentTimelineBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root view gets no layout
        // parameters from a parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentTimelineBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // The null root and false attach flag mean the caller must add the returned root view to a
        // hierarchy itself.
        return androidx.databinding.ViewDataBinding.<FragmentTimelineBinding>inflateInternal(inflater, R.layout.fragment_timeline, null, false, component);
    }
    @NonNull
    public static FragmentTimelineBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentTimelineBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Looks up the binding for view against R.layout.fragment_timeline and narrows it to this
        // type.
        return (FragmentTimelineBinding)bind(component, view, R.layout.fragment_timeline);
    }
}
