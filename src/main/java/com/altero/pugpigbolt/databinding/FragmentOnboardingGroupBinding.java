/*
 * Declares the two views of the onboarding group layout: a ViewPager2 for the screens and a
 * TabLayout for the page dots. There are no variables, so the class only exposes these views. The
 * static inflate and bind methods pass R.layout.fragment_onboarding_group to the data binding
 * library, and the overloads without a component use DataBindingUtil's default one.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altero.pugpigbolt.R;

/**
 * Base binding for fragment_onboarding_group: the pager of help screens and its page dots.
 */
public abstract class FragmentOnboardingGroupBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The final fields are set once in the constructor and stay the same for the life of the
     * binding.
     */
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 onboardingpager;
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabDots;

    /**
     * Views are stored in the order given, so a subclass passes the pager before the dots.
     */
    protected FragmentOnboardingGroupBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , androidx.viewpager2.widget.ViewPager2 onboardingpager
        , com.google.android.material.tabs.TabLayout tabDots
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.onboardingpager = onboardingpager;
        this.tabDots = tabDots;
    }

    @NonNull
    public static FragmentOnboardingGroupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The default component may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOnboardingGroupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the view is added to root; a non-null root also supplies layout
        // params.
        return androidx.databinding.ViewDataBinding.<FragmentOnboardingGroupBinding>inflateInternal(inflater, R.layout.fragment_onboarding_group, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentOnboardingGroupBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOnboardingGroupBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // The view comes back detached with no parent layout params applied.
        return androidx.databinding.ViewDataBinding.<FragmentOnboardingGroupBinding>inflateInternal(inflater, R.layout.fragment_onboarding_group, null, false, component);
    }
    @NonNull
    public static FragmentOnboardingGroupBinding bind(@NonNull android.view.View view) {
        // Binds to a view that already exists, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOnboardingGroupBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Only valid on a view inflated from R.layout.fragment_onboarding_group.
        return (FragmentOnboardingGroupBinding)bind(component, view, R.layout.fragment_onboarding_group);
    }
}
