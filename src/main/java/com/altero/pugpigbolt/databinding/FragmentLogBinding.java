/*
 * Binds the log screen layout, which holds a WebView and a MaterialToolbar, to an optional
 * BoltTheme. Callers get the concrete subclass from the static inflate and bind methods and reach
 * both views through the public final fields. Passing a theme to setTheme stores it in mTheme and
 * schedules the rebind that colours the toolbar.
 */
package com.altero.pugpigbolt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

public abstract class FragmentLogBinding extends ViewDataBinding {
  /**
   * Found by its log_text id; no theme value is ever bound to it.
   */
  @NonNull
  public final WebView logText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Null until setTheme runs; getTheme returns it as is.
   */
  @Bindable
  protected BoltTheme mTheme;

  protected FragmentLogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView logText, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logText = logText;
    this.toolbar = toolbar;
  }

  public abstract void setTheme(@Nullable BoltTheme theme);

  @Nullable
  public BoltTheme getTheme() {
    return mTheme;
  }

  /**
   * With attachToRoot true the layout is added under root; with false, root is used only for
   * layout parameters.
   */
  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLogBinding>inflateInternal(inflater, R.layout.fragment_log, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the result stays detached until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLogBinding>inflateInternal(inflater, R.layout.fragment_log, null, false, component);
  }

  public static FragmentLogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is passed through to the data binding library; the view must be the
   * root of a fragment_log layout.
   */
  @Deprecated
  public static FragmentLogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLogBinding)bind(component, view, R.layout.fragment_log);
  }
}
