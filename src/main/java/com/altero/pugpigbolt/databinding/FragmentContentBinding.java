/*
 * Declares fragment_content's views and theme variable, along with static ways to get a binding:
 * inflate it with or without a parent, or bind an existing view. Overloads without a component
 * pass the default one. The content container is a ViewStubProxy, so the page view exists only
 * once the stub has been inflated.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.altero.pugpigbolt.R;

/**
 * Base binding for fragment_content: a content page (web or PDF, inflated into the stub) with its
 * paywall, banner and advert containers.
 */
public abstract class FragmentContentBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout advertContainer;
    /**
     * Wraps the ViewStub. Its view and any binding are null until the stub is inflated, and the
     * subclass runs that binding's pending work in each pass.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy contentContainer;
    @NonNull
    public final android.view.View loadingMask;
    @NonNull
    public final android.widget.FrameLayout paywallBannerContainer;
    @NonNull
    public final android.widget.FrameLayout paywallContainer;
    @NonNull
    public final android.view.View spacer;

    /**
     * Set through the subclass's setTheme and read back by getTheme.
     */
    @Bindable
    protected com.altero.pugpigbolt.domain.BoltTheme mTheme;

    /**
     * Parameters come in field-name order; the subclass maps them from its bindings slots.
     */
    protected FragmentContentBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.FrameLayout advertContainer
        , androidx.databinding.ViewStubProxy contentContainer
        , android.view.View loadingMask
        , android.widget.FrameLayout paywallBannerContainer
        , android.widget.FrameLayout paywallContainer
        , android.view.View spacer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.advertContainer = advertContainer;
        this.contentContainer = contentContainer;
        this.loadingMask = loadingMask;
        this.paywallBannerContainer = paywallBannerContainer;
        this.paywallContainer = paywallContainer;
        this.spacer = spacer;
    }

    /**
     * Takes effect on the next binding pass, where the subclass paints the root with the theme's
     * content background.
     */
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
    public static FragmentContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<FragmentContentBinding>inflateInternal(inflater, R.layout.fragment_content, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and does not attach the result.
     */
    @NonNull
    public static FragmentContentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<FragmentContentBinding>inflateInternal(inflater, R.layout.fragment_content, null, false, component);
    }
    /**
     * bind reuses a binding already attached to the view, or creates one if there is none.
     */
    @NonNull
    public static FragmentContentBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentContentBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Only valid on a view inflated from R.layout.fragment_content.
        return (FragmentContentBinding)bind(component, view, R.layout.fragment_content);
    }
}
