/*
 * Declares fragment_content_group's views and its theme variable, and provides inflate and bind
 * entry points that create a binding for this layout or attach one to it. Overloads without a
 * component use the default one. Subclasses supply the slot mapping and decide how setTheme
 * reaches the views.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.altero.pugpigbolt.R;

/**
 * Base binding for fragment_content_group: the pager of content pages under a collapsing app bar,
 * with the alternate-version button and the loading error view.
 */
public abstract class FragmentContentGroupBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final com.altero.pugpigbolt.ui.views.CrossFadeImageView alternateButton;
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appbarLayout;
    @NonNull
    public final android.view.View contentError;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewpager;

    /**
     * Holds the last theme passed to setTheme; getTheme returns it, or null until one is set.
     */
    @Bindable
    protected com.altero.pugpigbolt.domain.BoltTheme mTheme;

    /**
     * Views arrive in field-name order. _localFieldCount tells the base class how many observable
     * fields the subclass tracks.
     */
    protected FragmentContentGroupBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.altero.pugpigbolt.ui.views.CrossFadeImageView alternateButton
        , com.google.android.material.appbar.AppBarLayout appbarLayout
        , android.view.View contentError
        , com.google.android.material.appbar.MaterialToolbar toolbar
        , androidx.viewpager2.widget.ViewPager2 viewpager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alternateButton = alternateButton;
        this.appbarLayout = appbarLayout;
        this.contentError = contentError;
        this.toolbar = toolbar;
        this.viewpager = viewpager;
    }

    public abstract void setTheme(@Nullable com.altero.pugpigbolt.domain.BoltTheme theme);

    @Nullable
    public com.altero.pugpigbolt.domain.BoltTheme getTheme() {
        return mTheme;
    }

    /**
     * When root is given it supplies the layout params; attachToRoot true also adds the inflated
     * tree to it.
     */
    @NonNull
    public static FragmentContentGroupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentContentGroupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Always inflates R.layout.fragment_content_group; the component is passed on to the
        // binding it creates.
        return androidx.databinding.ViewDataBinding.<FragmentContentGroupBinding>inflateInternal(inflater, R.layout.fragment_content_group, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent, so the caller has to attach the root view itself.
     */
    @NonNull
    public static FragmentContentGroupBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentContentGroupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<FragmentContentGroupBinding>inflateInternal(inflater, R.layout.fragment_content_group, null, false, component);
    }
    /**
     * Attaches to a view already inflated from this layout, reusing its binding if it has one.
     */
    @NonNull
    public static FragmentContentGroupBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentContentGroupBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Only valid on a view inflated from R.layout.fragment_content_group.
        return (FragmentContentGroupBinding)bind(component, view, R.layout.fragment_content_group);
    }
}
