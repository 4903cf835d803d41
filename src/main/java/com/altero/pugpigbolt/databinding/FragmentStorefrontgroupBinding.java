/*
 * Declares the typed view holder for R.layout.fragment_storefrontgroup. It keeps eight views as
 * public final fields, set once by the protected constructor, and adds static factories that
 * either inflate that layout or wrap a view already inflated from it. Each non-deprecated overload
 * passes DataBindingUtil's default component to its deprecated twin, which calls
 * ViewDataBinding.inflateInternal or bind with the layout id. A subclass such as
 * FragmentStorefrontgroupBindingImpl finds the views and passes them up in a fixed argument order.
 * No binding variables are declared, so callers reach the layout only through these fields.
 */
package com.altero.pugpigbolt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.altero.pugpigbolt.R;

@SuppressWarnings("all")
public abstract class FragmentStorefrontgroupBinding extends ViewDataBinding {
  @NonNull
  public final View loadingMask;

  @NonNull
  public final LinearLayout storefrontGroup;

  @NonNull
  public final View storefrontgroupError;

  @NonNull
  public final TabLayout tabbar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FrameLayout toolbarCustomView;

  @NonNull
  public final FrameLayout toolbarFrame;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The arguments must
   * arrive in this exact order, because the subclass fills them by casting slots of its bindings
   * array by position.
   */
  protected FragmentStorefrontgroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View loadingMask, LinearLayout storefrontGroup, View storefrontgroupError, TabLayout tabbar,
      MaterialToolbar toolbar, FrameLayout toolbarCustomView, FrameLayout toolbarFrame,
      ViewPager2 viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingMask = loadingMask;
    this.storefrontGroup = storefrontGroup;
    this.storefrontgroupError = storefrontgroupError;
    this.tabbar = tabbar;
    this.toolbar = toolbar;
    this.toolbarCustomView = toolbarCustomView;
    this.toolbarFrame = toolbarFrame;
    this.viewpager = viewpager;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters and may be null.
   */
  @NonNull
  public static FragmentStorefrontgroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStorefrontgroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument only fixes the return type. The layout id decides which concrete binding
    // is built for the inflated root.
    return ViewDataBinding.<FragmentStorefrontgroupBinding>inflateInternal(inflater, R.layout.fragment_storefrontgroup, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStorefrontgroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root is detached and gets no layout parameters from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStorefrontgroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, matching the single-argument overload.
    return ViewDataBinding.<FragmentStorefrontgroupBinding>inflateInternal(inflater, R.layout.fragment_storefrontgroup, null, false, component);
  }

  @NonNull
  public static FragmentStorefrontgroupBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from fragment_storefrontgroup instead of inflating a
    // new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStorefrontgroupBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Lookup is keyed on R.layout.fragment_storefrontgroup. The cast assumes the returned binding
    // belongs to that layout.
    return (FragmentStorefrontgroupBinding)bind(component, view, R.layout.fragment_storefrontgroup);
  }
}
