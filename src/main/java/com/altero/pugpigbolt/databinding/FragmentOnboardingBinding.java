/*
 * Declares the views of one onboarding screen: a background image, a foreground image, title and
 * body texts, an option container, action, skip and next buttons, a spacer and padding for the
 * page dots. The layout has no variables, so this class exposes views only, and screens style and
 * fill them in code. The static inflate and bind helpers all reach the data binding library with
 * R.layout.fragment_onboarding, and the library returns the concrete binding. The overloads
 * without a component use DataBindingUtil's default one.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altero.pugpigbolt.R;

/**
 * Base binding for fragment_onboarding: one help screen, also included by the timeline set screen.
 * The root is onboardingContainer.
 */
public abstract class FragmentOnboardingBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Each view field is final and is assigned once in the constructor, so a field keeps the same
     * view for the life of the binding.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButton onboardingActionbutton;
    @NonNull
    public final android.widget.ImageView onboardingBackgroundImage;
    @NonNull
    public final android.widget.TextView onboardingBody;
    @NonNull
    public final android.view.View onboardingButtonspacer;
    /**
     * This field is the root view itself rather than a child, so showing or hiding it affects the
     * whole screen.
     */
    @NonNull
    public final android.widget.FrameLayout onboardingContainer;
    @NonNull
    public final android.widget.ImageView onboardingImage;
    @NonNull
    public final com.google.android.material.button.MaterialButton onboardingNextbutton;
    @NonNull
    public final com.google.android.material.button.MaterialButton onboardingSkipbutton;
    @NonNull
    public final android.widget.TextView onboardingTitle;
    @NonNull
    public final android.widget.LinearLayout optionContainer;
    @NonNull
    public final android.view.View tabDotsPadding;

    /**
     * Eleven views are stored in the order given. Because the root is one of them, a subclass
     * passes its slot 0 as onboardingContainer.
     */
    protected FragmentOnboardingBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton onboardingActionbutton
        , android.widget.ImageView onboardingBackgroundImage
        , android.widget.TextView onboardingBody
        , android.view.View onboardingButtonspacer
        , android.widget.FrameLayout onboardingContainer
        , android.widget.ImageView onboardingImage
        , com.google.android.material.button.MaterialButton onboardingNextbutton
        , com.google.android.material.button.MaterialButton onboardingSkipbutton
        , android.widget.TextView onboardingTitle
        , android.widget.LinearLayout optionContainer
        , android.view.View tabDotsPadding
    ) {
        // This class declares no @Bindable variable, so it adds no state beyond the view fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.onboardingActionbutton = onboardingActionbutton;
        this.onboardingBackgroundImage = onboardingBackgroundImage;
        this.onboardingBody = onboardingBody;
        this.onboardingButtonspacer = onboardingButtonspacer;
        this.onboardingContainer = onboardingContainer;
        this.onboardingImage = onboardingImage;
        this.onboardingNextbutton = onboardingNextbutton;
        this.onboardingSkipbutton = onboardingSkipbutton;
        this.onboardingTitle = onboardingTitle;
        this.optionContainer = optionContainer;
        this.tabDotsPadding = tabDotsPadding;
    }

    @NonNull
    public static FragmentOnboardingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The default component may be null, and the deprecated overload accepts that.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOnboardingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A non-null root gives the inflated view its layout params, and attachToRoot true also
        // adds it to that root.
        return androidx.databinding.ViewDataBinding.<FragmentOnboardingBinding>inflateInternal(inflater, R.layout.fragment_onboarding, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentOnboardingBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // The same as inflating with a null root and no attach.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOnboardingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // The view comes back detached, so the caller must add it to a parent itself.
        return androidx.databinding.ViewDataBinding.<FragmentOnboardingBinding>inflateInternal(inflater, R.layout.fragment_onboarding, null, false, component);
    }
    @NonNull
    public static FragmentOnboardingBinding bind(@NonNull android.view.View view) {
        // Binds to a view that is already inflated, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOnboardingBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Only valid on a view inflated from R.layout.fragment_onboarding.
        return (FragmentOnboardingBinding)bind(component, view, R.layout.fragment_onboarding);
    }
}
