/*
 * Declares the view handles and the theme variable for the timeline-group layout, plus static
 * entry points that inflate or bind it. The public fields are set once from views a concrete
 * subclass resolves: the loading mask, error view, toolbar frame and toolbar, the two TabLayouts,
 * the ViewPager2 and the timelineGroup container. The theme is held in the bindable mTheme field.
 * setTheme is left to the subclass, which FragmentTimelinegroupBindingImpl implements by storing
 * the value and requesting a rebind, and getTheme returns whatever was last stored. Every inflate
 * and bind overload resolves R.layout.fragment_timelinegroup, using DataBindingUtil's default
 * component unless one is passed.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.altero.pugpigbolt.R;

public abstract class FragmentTimelinegroupBinding extends androidx.databinding.ViewDataBinding {

    @Bindable
    protected com.altero.pugpigbolt.domain.BoltTheme mTheme;
    @NonNull
    public final android.view.View loadingMask;
    @NonNull
    public final com.google.android.material.tabs.TabLayout sectionTabbar;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabbar;
    @NonNull
    public final android.widget.LinearLayout timelineGroup;
    @NonNull
    public final android.view.View timelinegroupError;
    @NonNull
    public final com.google.android.material.appbar.MaterialToolbar toolbar;
    @NonNull
    public final android.widget.FrameLayout toolbarCustomView;
    @NonNull
    public final android.widget.FrameLayout toolbarFrame;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewpager;
    /**
     * The view arguments must arrive in field order; _localFieldCount goes unchanged to
     * ViewDataBinding.
     */
    protected FragmentTimelinegroupBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.view.View loadingMask
        , com.google.android.material.tabs.TabLayout sectionTabbar
        , com.google.android.material.tabs.TabLayout tabbar
        , android.widget.LinearLayout timelineGroup
        , android.view.View timelinegroupError
        , com.google.android.material.appbar.MaterialToolbar toolbar
        , android.widget.FrameLayout toolbarCustomView
        , android.widget.FrameLayout toolbarFrame
        , androidx.viewpager2.widget.ViewPager2 viewpager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingMask = loadingMask;
        this.sectionTabbar = sectionTabbar;
        this.tabbar = tabbar;
        this.timelineGroup = timelineGroup;
        this.timelinegroupError = timelinegroupError;
        this.toolbar = toolbar;
        this.toolbarCustomView = toolbarCustomView;
        this.toolbarFrame = toolbarFrame;
        this.viewpager = viewpager;
    }
    /**
     * Implementations must store the theme in mTheme so that getTheme sees it.
     */
    public abstract void setTheme(@Nullable com.altero.pugpigbolt.domain.BoltTheme Theme);
    @Nullable
    public com.altero.pugpigbolt.domain.BoltTheme getTheme() {
        return mTheme;
    }
    @NonNull
    public static FragmentTimelinegroupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Fills in the default component; with attachToRoot false, root is used only for layout
        // parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentTimelinegroupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_timelinegroup and returns the binding created for its root
        // view.
        return androidx.databinding.ViewDataBinding.<FragmentTimelinegroupBinding>inflateInternal(inflater, R.layout.fragment_timelinegroup, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentTimelinegroupBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentTimelinegroupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // The caller must add the returned root view to a hierarchy itself.
        return androidx.databinding.ViewDataBinding.<FragmentTimelinegroupBinding>inflateInternal(inflater, R.layout.fragment_timelinegroup, null, false, component);
    }
    @NonNull
    public static FragmentTimelinegroupBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentTimelinegroupBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Looks up the binding for view against R.layout.fragment_timelinegroup and narrows it to
        // this type.
        return (FragmentTimelinegroupBinding)bind(component, view, R.layout.fragment_timelinegroup);
    }
}
