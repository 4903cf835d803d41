/*
 * Gives typed access to the root layout and the title text of the empty-queue row, with static
 * factories that inflate that layout or wrap an existing view of it. It declares no bindable
 * variable, so after construction the binding only hands out its two final view references.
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
 * Holds the views of the row shown in place of an empty up-next queue.
 */
public abstract class ViewAudioEmptyQueueBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout audioEmptyQueue;
    @NonNull
    public final TextView emptyQueueTitle;

    /**
     * Both views are resolved by the subclass; audioEmptyQueue is the layout's root.
     */
    protected ViewAudioEmptyQueueBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout audioEmptyQueue, TextView emptyQueueTitle) {
        // _localFieldCount goes to ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.audioEmptyQueue = audioEmptyQueue;
        this.emptyQueueTitle = emptyQueueTitle;
    }

    @NonNull
    public static ViewAudioEmptyQueueBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the row is added to root; the binding is returned either way.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewAudioEmptyQueueBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // The cast holds only because the layout id belongs to this binding type.
        return ViewDataBinding.<ViewAudioEmptyQueueBinding>inflateInternal(inflater, R.layout.view_audio_empty_queue, root, attachToRoot, component);
    }

    @NonNull
    public static ViewAudioEmptyQueueBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component and no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewAudioEmptyQueueBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates without a parent, so the row is left unattached.
        return ViewDataBinding.<ViewAudioEmptyQueueBinding>inflateInternal(inflater, R.layout.view_audio_empty_queue, null, false, component);
    }

    public static ViewAudioEmptyQueueBinding bind(@NonNull View view) {
        // Uses the default component from DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewAudioEmptyQueueBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Valid only on a view inflated from the empty-queue layout, which the cast relies on.
        return (ViewAudioEmptyQueueBinding)bind(component, view, R.layout.view_audio_empty_queue);
    }
}
