/*
 * Declares the typed views and the theme variable of the gallery image layout, and leaves setTheme
 * and the actual binding to a subclass. Each static inflate and bind method ends in the data
 * binding library with R.layout.fragment_gallery_image, and the library supplies the concrete
 * binding for that layout. The non-deprecated overloads only add the default DataBindingComponent.
 * Callers reach the views through the public final fields and push styling in through setTheme.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.altero.pugpigbolt.R;

/**
 * Base binding for fragment_gallery_image: one zoomable image of the gallery with its caption,
 * count and copyright.
 */
public abstract class FragmentGalleryImageBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView galleryCaption;
    @NonNull
    public final android.widget.TextView galleryCopyright;
    @NonNull
    public final android.widget.TextView galleryCount;
    @NonNull
    public final com.altero.pugpigbolt.ui.views.ZoomableImageView galleryImage;
    @NonNull
    public final android.widget.ProgressBar galleryProgress;

    @Bindable
    protected com.altero.pugpigbolt.domain.BoltTheme mTheme;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks. The views are
     * stored exactly as passed, so a subclass must pass them in this parameter order.
     */
    protected FragmentGalleryImageBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView galleryCaption
        , android.widget.TextView galleryCopyright
        , android.widget.TextView galleryCount
        , com.altero.pugpigbolt.ui.views.ZoomableImageView galleryImage
        , android.widget.ProgressBar galleryProgress
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.galleryCaption = galleryCaption;
        this.galleryCopyright = galleryCopyright;
        this.galleryCount = galleryCount;
        this.galleryImage = galleryImage;
        this.galleryProgress = galleryProgress;
    }

    /**
     * Implementations store the theme in mTheme and schedule a rebind.
     */
    public abstract void setTheme(@Nullable com.altero.pugpigbolt.domain.BoltTheme theme);

    @Nullable
    public com.altero.pugpigbolt.domain.BoltTheme getTheme() {
        // Returns the last theme set, or null if none has been set.
        return mTheme;
    }

    @NonNull
    public static FragmentGalleryImageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent returns whatever component was set on DataBindingUtil, which may be
        // null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentGalleryImageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated view is added to root. A non-null root also
        // supplies layout params for the inflated view's root.
        return androidx.databinding.ViewDataBinding.<FragmentGalleryImageBinding>inflateInternal(inflater, R.layout.fragment_gallery_image, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentGalleryImageBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates without a parent and is equivalent to passing a null root with attachToRoot
        // false.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentGalleryImageBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // With no parent, layout params that would come from a container are not applied to the
        // root view.
        return androidx.databinding.ViewDataBinding.<FragmentGalleryImageBinding>inflateInternal(inflater, R.layout.fragment_gallery_image, null, false, component);
    }
    @NonNull
    public static FragmentGalleryImageBinding bind(@NonNull android.view.View view) {
        // Binds to a view that already exists instead of inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentGalleryImageBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Only valid on a view inflated from R.layout.fragment_gallery_image.
        return (FragmentGalleryImageBinding)bind(component, view, R.layout.fragment_gallery_image);
    }
}
