/*
 * Declares the views that fragment_auth exposes and its theme variable, and offers factory methods
 * that either inflate the layout or attach to a view already inflated from it. The concrete
 * subclass does the slot mapping and the flag handling. Each inflate or bind overload without a
 * component delegates to the matching overload that takes the default component.
 */
package com.altero.pugpigbolt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.altero.pugpigbolt.R;

/**
 * Base binding for fragment_auth, the form shared by the login and voucher screens; the fields
 * container is filled with one text field per auth parameter in code.
 */
public abstract class FragmentAuthBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The view fields are final and set once in the constructor from the mapped slots, so callers
     * can use them directly after inflate or bind.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButton authCancel;
    @NonNull
    public final android.widget.LinearLayout authFields;
    @NonNull
    public final android.widget.TextView authForgotten;
    @NonNull
    public final android.widget.TextView authHelpheading;
    @NonNull
    public final android.widget.ImageView authLogo;
    @NonNull
    public final android.widget.TextView authMessage;
    @NonNull
    public final android.widget.TextView authNeedhelp;
    @NonNull
    public final android.widget.ProgressBar authProgress;
    @NonNull
    public final com.google.android.material.button.MaterialButton authSubmit;
    @NonNull
    public final android.widget.TextView authSubtitle;
    @NonNull
    public final android.widget.TextView authTitle;

    @Bindable
    protected com.altero.pugpigbolt.domain.BoltTheme mTheme;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass tracks. The
     * views arrive in field-name order.
     */
    protected FragmentAuthBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.google.android.material.button.MaterialButton authCancel
        , android.widget.LinearLayout authFields
        , android.widget.TextView authForgotten
        , android.widget.TextView authHelpheading
        , android.widget.ImageView authLogo
        , android.widget.TextView authMessage
        , android.widget.TextView authNeedhelp
        , android.widget.ProgressBar authProgress
        , com.google.android.material.button.MaterialButton authSubmit
        , android.widget.TextView authSubtitle
        , android.widget.TextView authTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.authCancel = authCancel;
        this.authFields = authFields;
        this.authForgotten = authForgotten;
        this.authHelpheading = authHelpheading;
        this.authLogo = authLogo;
        this.authMessage = authMessage;
        this.authNeedhelp = authNeedhelp;
        this.authProgress = authProgress;
        this.authSubmit = authSubmit;
        this.authSubtitle = authSubtitle;
        this.authTitle = authTitle;
    }

    /**
     * Implementations store the value, mark it dirty and request a rebind; views change on the
     * next binding pass, not during the call.
     */
    public abstract void setTheme(@Nullable com.altero.pugpigbolt.domain.BoltTheme theme);

    /**
     * Returns the last value passed to setTheme, or null before any call.
     */
    @Nullable
    public com.altero.pugpigbolt.domain.BoltTheme getTheme() {
        return mTheme;
    }

    /**
     * When root is given it supplies the layout params; attachToRoot true also adds the inflated
     * tree to it.
     */
    @NonNull
    public static FragmentAuthBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentAuthBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<FragmentAuthBinding>inflateInternal(inflater, R.layout.fragment_auth, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so layout params on the root element are not resolved against a
     * container.
     */
    @NonNull
    public static FragmentAuthBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentAuthBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<FragmentAuthBinding>inflateInternal(inflater, R.layout.fragment_auth, null, false, component);
    }
    /**
     * Uses the default component, like the inflate overloads above.
     */
    @NonNull
    public static FragmentAuthBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentAuthBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Only valid on a view inflated from R.layout.fragment_auth.
        return (FragmentAuthBinding)bind(component, view, R.layout.fragment_auth);
    }
}
