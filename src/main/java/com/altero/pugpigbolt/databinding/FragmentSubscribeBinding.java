/*
 * Declares the typed view holder for R.layout.fragment_subscribe. It exposes ten views as final
 * fields plus one bindable variable, theme. The setter is abstract; FragmentSubscribeBindingImpl
 * and FragmentSubscribeBindingLandImpl implement it by storing the theme, flagging it dirty and
 * requesting a rebind that writes theme colours and fonts into the views. The static inflate and
 * bind overloads resolve to inflateInternal or bind with the layout id. The non-deprecated
 * overloads supply DataBindingUtil's default component.
 */
package com.altero.pugpigbolt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.altero.pugpigbolt.R;
import com.altero.pugpigbolt.domain.BoltTheme;

@SuppressWarnings("all")
public abstract class FragmentSubscribeBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton subscribeCancelbutton;

  @NonNull
  public final LinearLayout subscribeFeature;

  @NonNull
  public final TextView subscribeNotes;

  @NonNull
  public final TextView subscribeRetryTitle;

  @NonNull
  public final TextView subscribeSubtitle;

  @NonNull
  public final TextView subscribeTitle;

  @NonNull
  public final MaterialButtonToggleGroup subscribeToggle;

  @NonNull
  public final TextView subscribedAlready;

  @NonNull
  public final MaterialButton subscriptionFetchRetry;

  @NonNull
  public final LinearLayout subscriptionOptions;

  @Bindable
  protected BoltTheme mTheme;

  /**
   * Views are passed in the order the subclasses cast them from their bindings array: slot 6, 8,
   * 5, 3, 2, 1, 7, 10, 4, 9. Each field is then fixed for the life of the binding.
   */
  protected FragmentSubscribeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton subscribeCancelbutton, LinearLayout subscribeFeature, TextView subscribeNotes,
      TextView subscribeRetryTitle, TextView subscribeSubtitle, TextView subscribeTitle,
      MaterialButtonToggleGroup subscribeToggle, TextView subscribedAlready,
      MaterialButton subscriptionFetchRetry, LinearLayout subscriptionOptions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subscribeCancelbutton = subscribeCancelbutton;
    this.subscribeFeature = subscribeFeature;
    this.subscribeNotes = subscribeNotes;
    this.subscribeRetryTitle = subscribeRetryTitle;
    this.subscribeSubtitle = subscribeSubtitle;
    this.subscribeTitle = subscribeTitle;
    this.subscribeToggle = subscribeToggle;
    this.subscribedAlready = subscribedAlready;
    this.subscriptionFetchRetry = subscriptionFetchRetry;
    this.subscriptionOptions = subscriptionOptions;
  }

  /**
   * Implementations accept null. A null theme makes the next bind write colour 0 and null
   * typefaces to every themed view.
   */
  public abstract void setTheme(@Nullable BoltTheme theme);

  @Nullable
  public BoltTheme getTheme() {
    return mTheme;
  }

  @NonNull
  public static FragmentSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the concrete binding class returned for the inflated root.
    return ViewDataBinding.<FragmentSubscribeBinding>inflateInternal(inflater, R.layout.fragment_subscribe, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given container layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same call as the four-argument overload, with a null parent and no attaching.
    return ViewDataBinding.<FragmentSubscribeBinding>inflateInternal(inflater, R.layout.fragment_subscribe, null, false, component);
  }

  @NonNull
  public static FragmentSubscribeBinding bind(@NonNull View view) {
    // Use this when the fragment_subscribe view tree already exists, for example after a separate
    // inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSubscribeBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for the view under R.layout.fragment_subscribe and casts it to
    // this type.
    return (FragmentSubscribeBinding)bind(component, view, R.layout.fragment_subscribe);
  }
}
