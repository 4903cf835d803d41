/*
 * Typed view holder for fragment_feed_select. It exposes the root LinearLayout, the toolbar and
 * the binding of an included onboarding layout, and it carries one BoltTheme variable. The static
 * inflate and bind methods hand the layout resource id to ViewDataBinding, which creates the
 * concrete subclass.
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

public abstract class FragmentFeedSelectBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout feedSelect;

  /**
   * This is the binding object of the included fragment_onboarding layout, not a plain view; its
   * own bindings run as part of this binding's pass.
   */
  @NonNull
  public final FragmentOnboardingBinding onboarding;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Holds the theme last passed to setTheme and is null until one is set.
   */
  @Bindable
  protected BoltTheme mTheme;

  /**
   * The onboarding argument is a binding, unlike the two view arguments beside it.
   */
  protected FragmentFeedSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout feedSelect, FragmentOnboardingBinding onboarding, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feedSelect = feedSelect;
    this.onboarding = onboarding;
    this.toolbar = toolbar;
  }

  /**
   * Implementations record the theme, mark it dirty and request a rebind.
   */
  public abstract void setTheme(@Nullable BoltTheme theme);

  @Nullable
  public BoltTheme getTheme() {
    return mTheme;
  }

  @NonNull
  public static FragmentFeedSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentFeedSelectBinding>inflateInternal(inflater, R.layout.fragment_feed_select, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFeedSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFeedSelectBinding>inflateInternal(inflater, R.layout.fragment_feed_select, null, false, component);
  }

  public static FragmentFeedSelectBinding bind(@NonNull View view) {
    // Binds to a view already inflated from fragment_feed_select.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFeedSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout id maps to this binding.
    return (FragmentFeedSelectBinding)bind(component, view, R.layout.fragment_feed_select);
  }
}
