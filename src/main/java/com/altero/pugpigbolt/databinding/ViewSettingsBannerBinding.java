/*
 * Declares typed, non-null handles on the five views of view_settings_banner (an action button, an
 * image and three text views) and the static ways to obtain a binding. The inflate overloads
 * create the layout through ViewDataBinding.inflateInternal, while bind wraps a view that already
 * exists. The overloads without a component pass DataBindingUtil's default component. A concrete
 * subclass finds the views and hands them to the constructor, which only stores them.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altero.pugpigbolt.R;

/**
 * Base binding for view_settings_banner. The settings list inflates this layout as a widget and
 * reads its views by id, so the binding exists for the mapper.
 */
public abstract class ViewSettingsBannerBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final com.google.android.material.button.MaterialButton settingsBannercellActionbutton;
    @NonNull
    public final android.widget.TextView settingsBannercellBody;
    @NonNull
    public final android.widget.ImageView settingsBannercellImage;
    @NonNull
    public final android.widget.TextView settingsBannercellSubtitle;
    @NonNull
    public final android.widget.TextView settingsBannercellTitle;

    /**
     * _localFieldCount is the number of observable fields the subclass watches. The views are
     * matched by parameter position, and body, subtitle and title share the TextView type, so
     * passing two of them in swapped order still compiles but gives fields the wrong views.
     */
    protected ViewSettingsBannerBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton settingsBannercellActionbutton
        , android.widget.TextView settingsBannercellBody
        , android.widget.ImageView settingsBannercellImage
        , android.widget.TextView settingsBannercellSubtitle
        , android.widget.TextView settingsBannercellTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.settingsBannercellActionbutton = settingsBannercellActionbutton;
        this.settingsBannercellBody = settingsBannercellBody;
        this.settingsBannercellImage = settingsBannercellImage;
        this.settingsBannercellSubtitle = settingsBannercellSubtitle;
        this.settingsBannercellTitle = settingsBannercellTitle;
    }

    @NonNull
    public static ViewSettingsBannerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated view is added to root; root may be null only
        // when attachToRoot is false, as with any LayoutInflater call.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewSettingsBannerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument makes inflateInternal return this binding type without a cast
        // at the call site.
        return androidx.databinding.ViewDataBinding.<ViewSettingsBannerBinding>inflateInternal(inflater, R.layout.view_settings_banner, root, attachToRoot, component);
    }
    @NonNull
    public static ViewSettingsBannerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewSettingsBannerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false creates the view detached, so no parent layout
        // params are applied to its root.
        return androidx.databinding.ViewDataBinding.<ViewSettingsBannerBinding>inflateInternal(inflater, R.layout.view_settings_banner, null, false, component);
    }
    @NonNull
    public static ViewSettingsBannerBinding bind(@NonNull android.view.View view) {
        // Same as the two-argument form, with the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewSettingsBannerBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Only valid on a view inflated from R.layout.view_settings_banner.
        return (ViewSettingsBannerBinding)bind(component, view, R.layout.view_settings_banner);
    }
}
