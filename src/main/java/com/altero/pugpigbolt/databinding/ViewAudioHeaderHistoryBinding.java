/*
 * Declares typed references to the three views of the view_audio_header_history layout, plus
 * static entry points that either inflate that layout or attach to a view that already exists.
 * Each inflate and bind overload ends in the library's inflateInternal or bind call with
 * R.layout.view_audio_header_history. The instance that comes back is whatever the data binding
 * library produces for that layout id.
 */
package com.altero.pugpigbolt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.altero.pugpigbolt.R;

/**
 * The three view fields are assigned once, in the constructor, and never change afterwards.
 */
public abstract class ViewAudioHeaderHistoryBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout audioHeaderHistory;
    @NonNull
    public final View headerSeparator;
    @NonNull
    public final TextView headerTitle;

    protected ViewAudioHeaderHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout audioHeaderHistory, View headerSeparator, TextView headerTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioHeaderHistory = audioHeaderHistory;
        this.headerSeparator = headerSeparator;
        this.headerTitle = headerTitle;
    }

    /**
     * Uses the default binding component. When attachToRoot is true, the inflated layout is added
     * to root; otherwise root is used only to give the layout its parameters.
     */
    @NonNull
    public static ViewAudioHeaderHistoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component is passed through untyped, so a wrong type is not caught here.
     */
    @NonNull
    @Deprecated
    public static ViewAudioHeaderHistoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return ViewDataBinding.<ViewAudioHeaderHistoryBinding>inflateInternal(inflater, R.layout.view_audio_header_history, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the layout parameters of the layout's root
     * are not resolved against any container.
     */
    @NonNull
    public static ViewAudioHeaderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewAudioHeaderHistoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ViewAudioHeaderHistoryBinding>inflateInternal(inflater, R.layout.view_audio_header_history, null, false, component);
    }

    /**
     * Attaches to a view that was already inflated from this layout, instead of inflating a new
     * one, and uses the default component.
     */
    public static ViewAudioHeaderHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewAudioHeaderHistoryBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (ViewAudioHeaderHistoryBinding)bind(component, view, R.layout.view_audio_header_history);
    }
}
