/*
 * Typed view holder for fragment_edit_timelines. It exposes the root LinearLayout, an inner scroll
 * container and the toolbar, and it carries one BoltTheme variable that the subclass turns into
 * colours. The static inflate and bind methods pass the layout resource id to ViewDataBinding,
 * which returns the concrete subclass.
 */
package com.altero.pugpigbolt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

public abstract class FragmentEditTimelinesBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout editTimelines;

  @NonNull
  public final LinearLayout scrollContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Holds the theme last passed to setTheme and is null until one is set.
   */
  @Bindable
  protected BoltTheme mTheme;

  /**
   * The views arrive already typed from the mapped bindings array and are stored once.
   */
  protected FragmentEditTimelinesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout editTimelines, LinearLayout scrollContainer, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTimelines = editTimelines;
    this.scrollContainer = scrollContainer;
    this.toolbar = toolbar;
  }

  /**
   * Implementations mark the theme dirty and schedule a rebind, and null is accepted.
   */
  public abstract void setTheme(@Nullable BoltTheme theme);

  @Nullable
  public BoltTheme getTheme() {
    return mTheme;
  }

  @NonNull
  public static FragmentEditTimelinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditTimelinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentEditTimelinesBinding>inflateInternal(inflater, R.layout.fragment_edit_timelines, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditTimelinesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditTimelinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEditTimelinesBinding>inflateInternal(inflater, R.layout.fragment_edit_timelines, null, false, component);
  }

  public static FragmentEditTimelinesBinding bind(@NonNull View view) {
    // Binds to a view already inflated from fragment_edit_timelines.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEditTimelinesBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind finds the binding by layout id, so the cast holds only for views of this
    // layout.
    return (FragmentEditTimelinesBinding)bind(component, view, R.layout.fragment_edit_timelines);
  }
}
